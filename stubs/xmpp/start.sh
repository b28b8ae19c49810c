#!/usr/bin/env bash
# Starts the chat module's local XMPP server (Debian's prosody, config prosody.cfg.lua beside this
# file) and registers the accounts of the API stand-in's seed (stubs/stub/api/seed.json) on both
# domains: each seed user as username / MD5.threeTimesMD5(its password), the value the app keeps as
# DordenorApplication.getPassword(); each potential and radar client as cloginname /
# threeTimesMD5("123456"). A running server is left as it is (accounts are still written).
# Settings: SCRM_XMPP_PORT (default 5222), SCRM_XMPP_DATA (default /tmp/scrm-xmpp), SCRM_SEED.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
export SCRM_XMPP_DATA=${SCRM_XMPP_DATA:-/tmp/scrm-xmpp}
seed=${SCRM_SEED:-$here/../stub/api/seed.json}
mkdir -p "$SCRM_XMPP_DATA/certs"  # no certificates: TLS is off
# A copy in the data dir, so prosody can read it when prosodyctl (run as root) switches to the prosody user.
cfg=$SCRM_XMPP_DATA/prosody.cfg.lua
cp "$here/prosody.cfg.lua" "$cfg"
if [ "$(id -u)" = 0 ]; then chown -R prosody: "$SCRM_XMPP_DATA"; fi
ctl() { prosodyctl --config "$cfg" "$@"; }
md5() { printf %s "$1" | md5sum | cut -c1-32; }

lua5.4 - "$seed" <<'LUA' | while read -r name plain; do
package.path = "/usr/lib/prosody/?.lua;" .. package.path
package.cpath = "/usr/lib/prosody/?.so;" .. package.cpath
local f = assert(io.open(arg[1]))
local seed = require("util.json").decode(f:read("a"))
f:close()
for _, u in ipairs(seed.users) do print(u.username, u.password) end
for _, t in ipairs { "potentials", "radars" } do
	for _, c in ipairs(seed[t]) do print(c.cloginname, "123456") end
end
LUA
	pwd3=$(md5 "$(md5 "$(md5 "$plain")")")
	for host in im.example im.chat.example; do ctl register "$name" "$host" "$pwd3"; done
done
ctl status >/dev/null 2>&1 || ctl start
