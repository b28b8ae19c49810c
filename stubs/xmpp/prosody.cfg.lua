-- Configuration of the chat module's XMPP server, Debian's prosody (com.dordenor.imclient talks to it through Smack 3.2.1).
-- Local use only: loopback, no TLS, plain SASL allowed, data kept in $SCRM_XMPP_DATA.
-- Started by start.sh next to this file; the port is $SCRM_XMPP_PORT (default 5222), which the app
-- reads from the system property scrm.xmpp.port.
local data = ENV_SCRM_XMPP_DATA or "/tmp/scrm-xmpp"

data_path = data
pidfile = data .. "/prosody.pid"
log = { info = data .. "/prosody.log", error = data .. "/prosody.err" }
daemonize = true
prosodyctl_service_warnings = false

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_SCRM_XMPP_PORT) or 5222 }

modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "s2s" }

authentication = "internal_hashed"
storage = "internal"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

-- The two domains the app builds client addresses on (QianClientAdapter, RadarClientAdapter).
VirtualHost "im.example"
VirtualHost "im.chat.example"
