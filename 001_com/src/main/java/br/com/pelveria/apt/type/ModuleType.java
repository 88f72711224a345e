package br.com.pelveria.apt.type;

/**
 * Modules of a generated project; the lower-case name is the "-client" / "-web" / "-ws" suffix.
 */
public enum ModuleType {
    CLIENT, WEB, WS
}
