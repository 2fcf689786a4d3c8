#!/usr/bin/env python3
# Stand-in for the medicine lookup service: answers from data.json, serves images/.
# python3 stubs/lookup.py [port] (0: any free one); prints the port.
import json, os, sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

os.chdir(os.path.dirname(os.path.abspath(__file__)))
RECORDS = json.load(open('data.json', encoding='utf-8'))


class Lookup(SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != '/medicine':
            return super().do_GET()
        code = parse_qs(url.query).get('code', [''])[0]
        record = next((r for r in RECORDS if r['code'] in code), None)
        body = dict(record, codeFounded=True) if record else {'codeFounded': False, 'checkResult': False, 'code': code}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if sys.argv[1:] else 8765), Lookup)
print(server.server_port, flush=True)
server.serve_forever()
