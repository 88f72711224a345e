package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IDynamic;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.Attribute;

/**
 * @param <E> Tipo da entidade
 */
public interface BaseRepository<E extends IIdentity> extends IDynamic, Serializable {

   /**
    * Retorna a classe da entidade desse repository
    *
    * @return classe da entiadde
    */
   Class<E> getClassEntity();

   /**
    * Retorna o EntityManager em uso
    *
    * @return EntityManager
    */
   EntityManager getEntityManager();

   /**
    * Limpar todo o cache de registros do JPA
    */
   void clearAllCache();

   /**
    * Limpa o cache desse entidade
    */
   void clearCache();


   /**
    * Executa um count em todos os registros dessa entidade
    *
    * @return total de registros dessa entidade
    */
   long count();

   /**
    * Faz a consulta por field e value sem utilizar cache
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param <V>   Tipo do field
    * @return total de registros encontrados
    */
   <V> long countBy(Attribute<? super E, V> field, V value);

   /**
    * Faz a consulta por field e value sem utilizar cache
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @return total de registros encontrados
    */
   long countBy(String field, Object value);

   /**
    * Faz a consulta por array de field e value sem utilizar cache
    *
    * @param listFieldValues arrays de field e value
    * @return total de registros encontrados
    */
   long countBy(ParamFieldValues listFieldValues);

   /**
    * Faz a consulta por search e utiliza a paginação. Não utiliza o cache.
    *
    * @param search   Objeto do tipo Search
    * @return total de registros encontrados
    */
   long countBy(ISearch<E> search);

   /**
    * Faz a consulta por search e utiliza a paginação.
    *
    * @param listFieldValues arrays de fields e values
    * @return total de registros encontrados
    */
   long countWithCacheBy(final ParamFieldValues listFieldValues);

   /**
    * Retorna se a classe contem algum registro
    *
    * @return Se existe registros
    */
   boolean exists();

   /**
    * Retorna se a classe não possui nenhum registro
    *
    * @return Se não existe registros
    */
   boolean notExists();

   /**
    * Retorna se a classe contem algum registro  com os parametros informados
    *
    * @param listFieldValues Para popular as condições do where
    * @return Se existe registros
    */
   boolean existsBy(ParamFieldValues listFieldValues);

   /**
    * Retorna se a classe não contem nenhum registro com os parametros informados
    *
    * @param listFieldValues Para popular as condições do where
    * @return Se não existe registros
    */
   boolean notExistsBy(ParamFieldValues listFieldValues);

   /**
    * Retorna se a classe contem algum registro  com os parametros informados
    *
    * @param field field para montar a condição do where
    * @param value value para montar a condição do where
    * @return Se existe registros
    */
   boolean existsBy(String field, Object value);

   /**
    * Retorna se a classe não contem nenhum registro com os parametros informados
    *
    * @param field field para montar a condição do where
    * @param value value para montar a condição do where
    * @return Se não existe registros
    */
   boolean notExistsBy(String field, Object value);

   /**
    * Retorna se a classe contem algum registro  com os parametros informados
    *
    * @param field field para montar a condição do where
    * @param value value para montar a condição do where
    * @param <V>   ferencia o field para usar o metamodel do criteria
    * @return Se existe registros
    */
   <V> boolean existsBy(Attribute<? super E, V> field, V value);

   /**
    * Retorna se a classe não contem nenhum registro com os parametros informados
    *
    * @param field field para montar a condição do where
    * @param value value para montar a condição do where
    * @param <V>   ferencia o field para usar o metamodel do criteria
    * @return Se existe registros
    */
   <V> boolean notExistsBy(Attribute<? super E, V> field, V value);

   /**
    * Retorna se a classe contem apenas um registro com os parametros informados
    *
    * @param listFieldValues Para popular as condições do where
    * @return Se existe apenas um registro
    */
   boolean existsOneBy(ParamFieldValues listFieldValues);

   /**
    * Retorna se a classe não contem nenhum ou possui mais de um registro  com os parametros informados
    *
    * @param listFieldValues Para popular as condições do where
    * @return Se nao existe apenas um registro
    */
   boolean notExistsOneBy(ParamFieldValues listFieldValues);

   /**
    * Retorna se a classe contem apenas um registro com os parametros informados
    *
    * @param field field para montar a condição do where
    * @param value value para montar a condição do where
    * @return Se existe apenas um registro
    */
   boolean existsOneBy(String field, Object value);

   /**
    * Retorna se a classe não contem nenhum ou possui mais de um registro  com os parametros informados
    *
    * @param field field para montar a condição do where
    * @param value value para montar a condição do where
    * @return Se nao existe apenas um registro
    */
   boolean notExistsOneBy(String field, Object value);

   /**
    * Load eager de entity baseado no mapper lazy
    *
    * @param id ID da entidade
    * @return Entidade carregada
    */
   E find(Long id);

   /**
    * Load eager de entity baseado no mapper lazy, adicionando propriedades
    *
    * @param id ID da entidade
    * @param properties Propriedades do EntityManager
    * @return Entidade carregada
    */
   E find(Long id, Map<String, Object> properties);

   /**
    * Load lazy de entity baseado no mapper lazy, podendo ser feito lock dessa entidade
    *
    * @param id ID da entidade
    * @param lockModeType Lock do JPA
    * @return Entidade carregada
    */
   E find(Long id, LockModeType lockModeType);

   /**
    * Load eager de entity baseado no mapper lazy
    * @param id ID da entidade
    * @param lockModeType Lock do JPA
    * @param properties Propriedades do EntityManager
    * @return Entidade carregada
    */
   @SuppressWarnings("UnusedReturnValue")
   E find(Long id, LockModeType lockModeType, Map<String, Object> properties);

   /**
    * Load de entity baseado no mapper lazy
    *
    * @param id ID da entidade
    * @return Optional<T> que pode conter a entidade
    */
   Optional<E> findAny(Long id);

   /**
    * Chama o EntityGraph.class do JPA baseando o Load Eager e os joins dinamicos.
    *
    * @param idOrigin Campo do ID da entidade
    * @param name Nome do graph do JPA
    * @return Entidade carregada
    */
   E findWithFetchGraphBy(Long idOrigin, String name);

   /**
    * Chama o EntityGraph.class do JPA baseando o Load Eager e os joins dinamicos.
    *
    * @param idOrigin Campo do ID da entidade
    * @param name Nome do graph do JPA
    * @return Entidade carregada
    */
   E findWithLoadGraphBy(Long idOrigin, String name);

   /**
    * Retorna todos os registros cadastrados ordenado pelo sequence nome do objeto do ID
    *
    * @return Lista de entidades
    */
   Collection<E> searchAll();

   /**
    * Load com transformação do resultado através do Cast
    *
    * @param filter Filtro com os Criteria
    * @param caseSensitive false para comparar sem diferenciar maiúsculas e minúsculas
    * @return Lista de entidades
    */
   @SuppressWarnings("UnusedReturnValue")
   Collection<E> searchAllBy(Map<String, Object> filter, boolean caseSensitive);

   /**
    * Load com transformação do resultado através do Cast
    *
    * @param filter Filtro com os Criteria
    * @return Lista de entidades
    */
   Collection<E> searchAllBy(Map<String, Object> filter);

   /**
    * Consulta com array de field e value ordenado com LinkedHashMap
    *
    * @param listFieldValues arrays de field e value
    * @return Lista de entidades
    */
   Collection<E> searchAllBy(ParamFieldValues listFieldValues, FieldOrder fieldOrder);

   /**
    * Consulta utilizando os dados para Join do CriteriaAPI
    *
    * @param listFieldValues Filtros
    * @param joinFetches Joins do CriteriaAPI
    * @return Lista de entidades
    */
   Collection<E> searchAllBy(ParamFieldValues listFieldValues, Collection<JoinFetch<?>> joinFetches);

   /**
    * Consulta utilizando os dados para ordernar e utilizando Join do CriteriaAPI
    *
    * @param listFieldValues Filtros
    * @param joinFetches Joins do CriteriaAPI
    * @return Lista de entidades
    */
   Collection<E> searchAllBy(ParamFieldValues listFieldValues, FieldOrder fieldOrder, Collection<JoinFetch<?>> joinFetches);

   /**
    * Pesquisa por todos os resultados baseado no search, podendo ser utilizada paginação
    *
    * @param search Parametro para search
    * @param <T>    Tipo do getClassList() do search
    * @return Coleção com todos os resultados
    */
   <T> Collection<T> searchAllBy(ISearch<E> search);

   /**
    * Pesquisa por todos os resultados baseado no search, e efetuando o cast
    *
    * @param search   Parametro para search
    * @param classDto de trasferência
    * @param <T>      Tipo do getClassList() do search
    * @return Coleção com todos os resultados
    */
   <T> Collection<T> searchAllBy(ISearch<E> search, Class<T> classDto);

   /**
    * Consulta as entidades através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @return Lista de entidades
    */
   Collection<E> searchAllBy(String field, Object value);

   /**
    * Consulta utilizando para Join do CriteriaAPI
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param joinFetches Joins do CriteriaAPI
    * @return Lista de entidades
    */
   Collection<E> searchAllBy(String field, Object value, Collection<JoinFetch<?>> joinFetches);

   /**
    * Pesquisa com o NamedQuery baseado no nome da Entidade + By + Field + Like
    *
    * @param field valor de pesquisa no Like da query
    * @param caseSensitive false para comparar sem diferenciar maiúsculas e minúsculas
    * @return Coleção de todos os itens encontrados
    */
   Collection<E> searchAllBy(String field, Object value, boolean caseSensitive);

   /**
    * Pesquisa com o NamedQuery baseado no nome da Entidade + By + Field + Like
    *
    * @param field valor de pesquisa no Like da query
    * @param caseSensitive false para comparar sem diferenciar maiúsculas e minúsculas
    * @return Coleção de todos os itens encontrados
    */
   Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive);

   /**
    * Pesquisa com o NamedQuery baseado no nome da Entidade + By + Field + Like
    *
    * @param listFieldValues arrays de field e value
    * @return Coleção de todos os itens encontrados
    */
   Collection<E> searchAllBy(ParamFieldValues listFieldValues);

   /**
    * Search de objetos por campos e valores com criteria e ordenados conforme os valores de FieldOrder.class,
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param fieldOrder Lista com as ordenações para o criteria
    * @return Collections<Entity></> - List de objetos retornados
    */
   Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder);

   /**
    * Consulta os registros que corresponde ao objeto, verificando através dos atributos do metamodel do JPA.
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param <V> Para compor o atributo Attribute seguindo a origem FROM
    * @return Coleção com todos os itens encontrados
    */
   <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value);

   /**
    * Consulta os registros que corresponde ao objeto, verificando através dos atributos do metamodel do JPA.
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param joinFetches Joins do CriteriaAPI
    * @param <V> Para compor o atributo Attribute seguindo a origem FROM
    * @return Coleção com todos os itens encontrados
    */
   <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches);

   /**
    * Pesquisa com o NamedQuery baseado no nome da Entidade + By + Field + Like
    *
    * @param field valor de pesquisa no IN da query
    * @return Coleção de todos os itens encontrados
    */
   <V> Collection<E> searchAllBy(Attribute<? super E, V> field, Collection<V> value);

   /**
    * Pesquisa por todos os resultados baseado no search, podendo ser utilizada paginação
    *
    * @param search Parametro para search
    * @param <T>    Tipo do getClassList() do search
    * @return Coleção com todos os resultados
    */
   <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search);

   /**
    * Pesquisa por todos os resultados baseado no search, e efetuando o cast
    *
    * @param search   Parametro para search
    * @param classDto de trasferência
    * @param <T>      Tipo do getClassList() do search
    * @return Coleção com todos os resultados
    */
   <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search, Class<T> classDto);

   /**
    * Runs the query named by nameQuery with the filters carried by search. It returns nothing, so
    * it suits statements run for their effect; use the searchAllBy or searchAnyBy overloads when
    * rows are needed.
    */
   void execute(String nameQuery, ISearch<E> search);

   /**
    * Same as the two-argument form, but also takes params, a map keyed by parameter name, for
    * values the query needs beyond those in search.
    */
   void execute(String nameQuery, ISearch<E> search, Map<String, Object> params);

   /**
    * Pesquisa com o NamedQuery baseado no nome da Entidade + OrderBy
    *
    * @return Coleção de todos os itens encontrados
    */
   Collection<E> searchAllOrderBy(FieldOrder fieldOrder);

   /**
    * Load com transformação do resultado através do Cast
    *
    * @param search search que passou todos os filtros para efetuar a pesquisa, incluido o getClassList de transformação
    * @param <T>    getClassList do search
    * @return Entidade carregada em classe Optional
    */
   <T> Optional<T> searchAnyBy(ISearch<E> search);

   /**
    * Load com transformação do resultado através do Cast
    *
    * @param search search que passou todos os filtros para efetuar a pesquisa, incluido o getClassList de transformação
    * @param classDto Classe para dto
    * @param <T>    getClassList do search
    * @return Entidade carregada em classe Optional
    */
   <T> Optional<T> searchAnyBy(ISearch<E> search, Class<T> classDto);

   /**
    * Load com transformação do resultado através do Cast
    */
   Optional<E> searchAnyBy(Map<String, Object> filter);

   /**
    * Consulta com array de field e value ordenado com LinkedHashMap retornando apenas um objeto
    *
    * @param listFieldValues arrays de field e value
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(ParamFieldValues listFieldValues, FieldOrder fieldOrder);

   /**
    * Load com transformação do resultado através do Cast
    *
    * @param caseSensitive false para comparar sem diferenciar maiúsculas e minúsculas
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(Map<String, Object> filter, boolean caseSensitive);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(String field, Object value);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param joinFetches Joins do CriteriaAPI
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(String field, Object value, Collection<JoinFetch<?>> joinFetches);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param <V> Para compor o atributo Attribute seguindo a origem FROM
    * @return Entidade carregada em classe Optional
    */
   <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param joinFetches Joins do CriteriaAPI
    * @param <V> Para compor o atributo Attribute seguindo a origem FROM
    * @return Entidade carregada em classe Optional
    */
   <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param caseSensitive false para comparar sem diferenciar maiúsculas e minúsculas
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(String field, Object value, boolean caseSensitive);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param fieldOrder Lista com a ordenação.
    * @param caseSensitive false para comparar sem diferenciar maiúsculas e minúsculas
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param listFieldValues arrays de field e value
    * @return Entidade carregada em classe Optional
    */
   Optional<E> searchAnyBy(ParamFieldValues listFieldValues);

   /**
    * Consulta a entidade através de um field e value
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @return Entidade carregada
    */
   E searchOneBy(String field, Object value);

   /**
    * Consulta o registro que corresponde ao objeto, verificando através dos atributos do metamodel do JPA.
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param <V>   Para compor o atributo Attribute seguindo a origem FROM
    * @return Entidade carregada
    */
   @SuppressWarnings("UnusedReturnValue")
   <V> E searchOneBy(Attribute<? super E, V> field, V value);

   /**
    * Consulta o registro que corresponde ao objeto, verificando através dos atributos do metamodel do JPA.
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @param joinFetches Joins do CriteriaAPI
    * @param <V> Para compor o atributo Attribute seguindo a origem FROM
    * @return Entidade carregada
    */
   @SuppressWarnings("UnusedReturnValue")
   <V> E searchOneBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches);

   /**
    * Consulta o registro que corresponde ao objeto, verificando através dos atributos do metamodel do JPA.
    *
    * @param predicate   Criteria do JPA, montada sobre a raiz (Root) da própria consulta
    * @return Entidade carregada
    */
   @SuppressWarnings("UnusedReturnValue")
   E searchOneBy(Function<Root<E>, Predicate> predicate);

   /**
    * @param jpql Comando SQL em JPQL
    * @param filter Informar o MapParams com os parametros
    * @return Coleção das entidades
    */
   Collection<E> searchWithJpqlResultList(String jpql, Map<String, Object> filter);

   /**
    * Consulta com array de field e value ordenado com LinkedHashMap retornando única entidade
    *
    * @param listFieldValues arrays de field e value
    * @return Entidade carregada
    */
   E searchOneBy(ParamFieldValues listFieldValues);

   /**
    * Consulta com array de field e value ordenado com LinkedHashMap retornando única entidade, podendo serr
    * utilizada as FetchType
    *
    * @param listFieldValues arrays de field e value
    * @param joinFetches Joins do CriteriaAPI
    * @return Entidade carregada
    */
   E searchOneBy(ParamFieldValues listFieldValues, Collection<JoinFetch<?>> joinFetches);

   /**
    * @param jpql   Comando SQL em JPQL
    * @param filter Informar o MapParams com os parametros
    * @return Entidade
    */
   @SuppressWarnings("UnusedReturnValue")
   E searchWithJpqlSingleResult(String jpql, Map<String, Object> filter);

   /**
    * Load com carregamento do id
    *
    * @param id Id da entidade
    * @return Entidade carregada
    */
   @SuppressWarnings("unused")
   E searchOneAndInitializeCollectionsBy(Long id);

   /**
    * Consulta com o field e value e tambem carrega as propriedades que são list
    * para serem utilizadas apos a conversão do EntityManager.clear()
    *
    * @param field Campo para ser referenciado na query do JPA
    * @param value Valor para ser referenciado na query do JPA
    * @return Entidade carregada
    */
   @SuppressWarnings("UnusedReturnValue")
   E searchOneAndInitializeCollectionsBy(String field, Object value);

   /**
    * Load default para entidade ICrudEntity
    *
    * @param id Id da entidade
    * @return Entidade carregada
    */
   E loadCrud(Long id);

   /**
    * Load com load graph do JPA
    *
    * @param id   Id da entidade
    * @param name Nome do grafico contendo o os valores para ser utilizado o JOIN EAGER
    * @return Entidade carregada
    */
   E loadCrud(Long id, String name);

   /**
    * Load com o graph e o valor de LoadCrudType
    *
    * @param id             Id da entidade
    * @param name           Nome do grafico contendo o os valores para ser utilizado o JOIN EAGER
    * @param type Criteria
    * @return Entidade carregada
    */
   E loadCrud(Long id, String name, LoadCrudType type);

   /**
    * Load default para entidade ICrudEntity efetuando o detatch em todos os objetos consultados
    *
    * @param id Id da entidade
    * @return Entidade carregada
    */
   E loadCrudAndDetach(Long id);

   /**
    * Load com load graph do JPA efetuando o detatch em todos os objetos consultados
    *
    * @param id   Id da entidade
    * @param name Nome do grafico contendo o os valores para ser utilizado o JOIN EAGER
    * @return Entidade carregada
    */
   E loadCrudAndDetach(Long id, String name);

   /**
    * Load com o graph e o valor de LoadCrudType efetuando o detatch em todos os objetos consultados
    *
    * @param id             Id da entidade
    * @param name           Nome do grafico contendo o os valores para ser utilizado o JOIN EAGER
    * @param loadCrudType Criteria
    * @return Entidade carregada
    */
   E loadCrudAndDetach(Long id, String name, LoadCrudType loadCrudType);

   /**
    * @return Connection do banco de dados
    */
   Connection getConnection();

   /**
    * Retorna o valor mínimo do ID da Entidade
    *
    * @return Valor mínimo
    */
   Long minId();

   /**
    * Retorna o valor máximo do ID da Entidade
    *
    * @return Valor máximo
    */
   Long maxId();


   <V> E initializeField(E entity, Attribute<E, V> field);
}
