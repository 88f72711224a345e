#!/usr/bin/env bash
# Starts and stops the WildFly 26.1.3.Final that runs the example, bound to 127.0.0.1.
# The build (mvn ... install) unpacks WildFly and builds the war into example/target.
#   bash example/wildfly.sh start [wildfly-home] [war]   starts it and waits until the war is deployed
#   bash example/wildfly.sh stop  [wildfly-home]
# EXAMPLE_PORT_OFFSET shifts the ports: http 8080+offset (the example at /example), management 9990+offset.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
action=${1:-}
home=$(cd "${2:-$here/target/wildfly-26.1.3.Final}" && pwd)
offset=${EXAMPLE_PORT_OFFSET:-0}
pidfile=$home/wildfly.pid

stop() {
    [ -f "$pidfile" ] || return 0
    local pid
    pid=$(cat "$pidfile")
    # only the WildFly this script started (the file may outlive it)
    if ! tr '\0' ' ' <"/proc/$pid/cmdline" 2>/dev/null | grep -q "$home/jboss-modules.jar"; then
        rm -f "$pidfile"
        return 0
    fi
    bash "$home/bin/jboss-cli.sh" --connect --controller=127.0.0.1:$((9990 + offset)) --command=:shutdown >/dev/null 2>&1 \
        || kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 60); do
        kill -0 "$pid" 2>/dev/null || break
        sleep 1
    done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null || true
    rm -f "$pidfile"
}

case $action in
start)
    war=${3:-$here/target/example.war}
    deployments=$home/standalone/deployments
    stop
    if (echo >"/dev/tcp/127.0.0.1/$((8080 + offset))") 2>/dev/null; then
        echo "port $((8080 + offset)) is taken on 127.0.0.1: stop what runs there or set EXAMPLE_PORT_OFFSET" >&2
        exit 1
    fi
    rm -f "$deployments"/example.war*
    cp "$war" "$deployments/example.war"
    mkdir -p "$home/standalone/log"
    export LAUNCH_JBOSS_IN_BACKGROUND=1 JBOSS_PIDFILE=$pidfile
    export JAVA_OPTS="-Xms64m -Xmx1g -XX:MetaspaceSize=96M -XX:MaxMetaspaceSize=512m -Djava.net.preferIPv4Stack=true \
-Djboss.modules.system.pkgs=org.jboss.byteman -Djava.awt.headless=true -Dfile.encoding=UTF-8 \
--add-opens=java.base/java.lang=ALL-UNNAMED"
    nohup bash "$home/bin/standalone.sh" -b 127.0.0.1 -bmanagement 127.0.0.1 \
        -Djboss.socket.binding.port-offset="$offset" </dev/null >"$home/standalone/log/console.log" 2>&1 &
    launcher=$!
    for _ in $(seq 1 300); do
        if [ -f "$deployments/example.war.deployed" ]; then
            echo "example deployed: http://127.0.0.1:$((8080 + offset))/example (log: $home/standalone/log/server.log)"
            exit 0
        fi
        if [ -f "$deployments/example.war.failed" ]; then
            cat "$deployments/example.war.failed"
            stop
            exit 1
        fi
        if ! kill -0 "$launcher" 2>/dev/null; then
            tail -20 "$home/standalone/log/console.log"
            exit 1
        fi
        sleep 1
    done
    echo "WildFly did not deploy the example in time; see $home/standalone/log/server.log"
    stop
    exit 1
    ;;
stop)
    stop
    ;;
*)
    echo "usage: $0 start [wildfly-home] [war] | stop [wildfly-home]" >&2
    exit 2
    ;;
esac
