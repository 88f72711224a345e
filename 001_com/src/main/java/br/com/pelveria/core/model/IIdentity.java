package br.com.pelveria.core.model;

import java.io.Serializable;
import java.util.Optional;

/**
 * An object identified by a Long id, which also carries the logic (screen or use case) it was
 * loaded from.
 */
public interface IIdentity extends Serializable {

    Long getId();

    void setId(Long id);

    void setLogicFrom(String logicFrom);

    Optional<String> getLogicFrom();
}
