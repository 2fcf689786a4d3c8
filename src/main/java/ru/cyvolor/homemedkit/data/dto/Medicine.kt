/*
 * Defines the Room schema: the medicines and intakes tables, the database exposing both DAOs, and
 * the queries run on them. An intake points at a medicine through medicineId, but no foreign key
 * is declared.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.*

@Entity(tableName = "medicines")
data class Medicine(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val cis: String = "",
    val productName: String,
    val prodAmount: Double,
    val doseType: String,
    val icon: String = ""
)

@Entity(tableName = "intakes")
data class Intake(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val medicineId: Long,
    val amount: String,
    val interval: String,
    val period: String
)

@Database(entities = [Medicine::class, Intake::class], version = 1, exportSchema = false)
abstract class MedicineDatabase : RoomDatabase() {
    abstract fun medicineDAO(): MedicineDAO
    abstract fun intakeDAO(): IntakeDAO
}

@Dao
interface MedicineDAO {
    @Query("SELECT cis FROM medicines") fun getAllCis(): List<String>
    @Query("SELECT id FROM medicines WHERE cis = :cis") fun getIdByCis(cis: String): Long
    @Query("SELECT * FROM medicines WHERE id = :id") fun getById(id: Long): Medicine
    @Insert fun add(medicine: Medicine): Long
}

@Dao
interface IntakeDAO {
    /**
     * REPLACE lets one call insert when id is 0 and overwrite the row when that id already exists;
     * either way it returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun save(intake: Intake): Long
    @Query("DELETE FROM intakes WHERE id = :id") fun delete(id: Long)
}
