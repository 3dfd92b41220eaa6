#!/usr/bin/env python3
"""Stand-in for the app's ad server, d.adserver.example, which can't be had here: an HTTPS server
on port 443 that answers the splash's POST to /newadservice/<name>.php. It looks the form field
packagename up in the data file (package name -> rows), read anew on each request, and answers
{"success":1,"data":rows}, or {"success":0} for a package it doesn't hold; a data file it can't
read gets an HTTP 500 in JSON. Usage: server.py DATA.json CERT.pem KEY.pem"""
import json
import ssl
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA, CERT, KEY = sys.argv[1:4]


class AdServer(BaseHTTPRequestHandler):
    def do_POST(self):
        if not self.path.startswith('/newadservice/'):
            return self.answer(404, {'error': 'not found'})
        form = urllib.parse.parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())
        try:
            with open(DATA) as data:
                rows = json.load(data).get(form.get('packagename', [''])[0])
        except (OSError, ValueError) as error:
            return self.answer(500, {'error': str(error)})
        self.answer(200, {'success': 0} if rows is None else {'success': 1, 'data': rows})

    def answer(self, status, body):
        body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = HTTPServer(('127.0.0.1', 443), AdServer)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(CERT, KEY)
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
