/*
 * Compiles in-memory sources with the system javac and asserts the diagnostics that the project's
 * annotation processors report. Each test registers sources through source and calls compile once.
 * It then reads the errors through errors and assertErrors, which match an error to a field by the
 * source text at its position. The third test passes its own processor, which replaces discovery,
 * so it can call ProcessorUtils.existsField while the compiler's element model is live.
 */
package br.com.pelveria.apt.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import br.com.pelveria.apt.util.ProcessorUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles small user sources with the module's classes on the class path, so javac finds both
 * processors through META-INF/services as a user's build does.
 */
class AnnotationProcessorsTest {

    /**
     * Every processor error must begin with this text; the other constants are the fixed fragments
     * that assertErrors looks for inside a message.
     */
    private static final String ERROR_PREFIX = "### PELVERIA: ANNOTATION PROCESSOR ERROR!!!";
    private static final String NOT_PESSIMIST = "somente permitido para classes que implementam ICrudPessimistEntity ou ICrudMultiTenantPessimistEntity";
    private static final String NOT_NUMBER = "somente permitido para field com tipo que estenda de Number";
    private static final String NOT_STRING = "somente permitido para field com tipo String quando atributo size for definido";
    private static final String SIZE6 = "package u; public class Size6 implements br.com.pelveria.core.annotation.IAutoIncrementSize {"
            + " public int size() { return 6; } }";

    @TempDir
    Path out;

    /**
     * JUnit recreates the test instance per test method, so both lists start empty in each test,
     * and compile sends every registered source at once.
     */
    private final List<Diagnostic<? extends JavaFileObject>> diagnostics = new ArrayList<>();
    private final List<JavaFileObject> sources = new ArrayList<>();

    @Test
    void goodInputCompilesAndBothProcessorsRun() {
        source("u.Size6", SIZE6);
        source("u.PedidoEntity", "package u;",
                "import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;",
                "public abstract class PedidoEntity implements br.com.pelveria.core.crud.entity.ICrudPessimistEntity {",
                "    @PelveRiaAutoIncrement",
                "    private Long numero;",
                "    @PelveRiaAutoIncrement(size = Size6.class)",
                "    private String codigo;",
                "}");
        // Two repeated annotations on one long field of a multi-tenant pessimist entity must also
        // pass, so repetition alone is not an error.
        source("u.ItemEntity", "package u;",
                "public abstract class ItemEntity implements br.com.pelveria.core.model.ICrudMultiTenantPessimistEntity {",
                "    @br.com.pelveria.core.annotation.PelveRiaAutoIncrement",
                "    @br.com.pelveria.core.annotation.PelveRiaAutoIncrement(fieldGroups = \"numero\")",
                "    private long sequencia;",
                "}");
        // A stereotyped class may hold a static final constant and fields injected with @Inject,
        // @EJB or @Resource without any error.
        source("u.PedidoService", "package u;",
                "@br.com.pelveria.core.annotation.PelveRiaService",
                "public class PedidoService {",
                "    private static final int LIMITE = 1;",
                "    @javax.inject.Inject private Object repository;",
                "    @javax.ejb.EJB private Object facade;",
                "    @javax.annotation.Resource private Object dataSource;",
                "}");

        assertTrue(compile(), errors().toString());
        List<String> notes = diagnostics.stream().filter(d -> d.getKind() == Diagnostic.Kind.NOTE)
                .map(d -> d.getMessage(Locale.ROOT)).collect(Collectors.toList());
        // Each processor emits an Analyzing note while it runs; finding both notes shows that both
        // were discovered from the class path rather than passed in.
        assertTrue(notes.contains("Analyzing: AutoIncrementProcessor"), notes.toString());
        assertTrue(notes.contains("Analyzing: PelveRiaNoStateForManagementProcessor"), notes.toString());
    }

    @Test
    void autoIncrementOutsidePessimistEntityAndOnWrongFieldTypes() {
        source("u.Size6", SIZE6);
        JavaFileObject cliente = source("u.ClienteEntity", "package u;",
                "import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;",
                "public class ClienteEntity {",
                "    @PelveRiaAutoIncrement",
                "    private String numero;",
                "    @PelveRiaAutoIncrement(size = Size6.class)",
                "    private Long codigo;",
                "    @PelveRiaAutoIncrement @PelveRiaAutoIncrement(priority = 2)",
                "    private long sequencia;",
                "}");

        assertFalse(compile());
        // numero is a String, so the non-Number error follows the entity error; codigo is a Long
        // with size set, so it draws the String error instead.
        assertErrors(cliente, "numero", 5, NOT_PESSIMIST, NOT_NUMBER);
        assertErrors(cliente, "codigo", 7, NOT_PESSIMIST, NOT_STRING);
        // each repeated annotation is checked on its own
        assertErrors(cliente, "sequencia", 9, NOT_PESSIMIST, NOT_PESSIMIST);
        // Three fields with two errors each, 2 + 2 + 2, give exactly 6, so no other error was
        // reported anywhere.
        assertEquals(6, errors().size(), errors().toString());
    }

    @Test
    void stereotypedClassesMayHoldNoState() {
        // Only the injected field is allowed here: a plain field, a static non-final field and a
        // final instance field each count as state.
        JavaFileObject service = source("u.PedidoService", "package u;",
                "@br.com.pelveria.core.annotation.PelveRiaService",
                "public class PedidoService {",
                "    private String estado;",
                "    private static int contador;",
                "    private final int limite = 1;",
                "    @javax.inject.Inject private Object repository;",
                "}");
        List<JavaFileObject> others = new ArrayList<>();
        for (String stereotype : List.of("Repository", "JpaRepository", "Facade", "Dao")) {
            others.add(source("u.Pedido" + stereotype, "package u;",
                    "@br.com.pelveria.core.annotation.PelveRia" + stereotype,
                    "public class Pedido" + stereotype + " {",
                    "    private java.util.List<String> cache;",
                    "}"));
        }

        assertFalse(compile());
        assertErrors(service, "estado", 4, state("estado", "u.PedidoService"));
        assertErrors(service, "contador", 5, state("contador", "u.PedidoService"));
        assertErrors(service, "limite", 6, state("limite", "u.PedidoService"));
        for (JavaFileObject other : others) {
            // getName gives the URI path, e.g. /u/PedidoDao.java, which becomes u.PedidoDao, the
            // class name the message quotes.
            String name = other.getName().replace("/u/", "u.").replace(".java", "");
            assertErrors(other, "cache", 4, state("cache", name));
        }
        // Three errors in the service plus one per stereotype class, 3 + 4, leave no room for an
        // error on the injected field.
        assertEquals(7, errors().size(), errors().toString());
    }

    @Test
    void fieldLookupClimbsAGenericSuperclass() {
        // id is declared on a generic superclass, so finding it requires existsField to walk from
        // Cliente up to Base<Long>.
        source("u.Base", "package u; public class Base<T> { protected T id; }");
        source("u.Cliente", "package u; public class Cliente extends Base<Long> { String nome; }");
        Map<String, Boolean> found = new TreeMap<>();
        Processor lookup = new AbstractProcessor() {
            @Override
            public Set<String> getSupportedAnnotationTypes() {
                return Set.of("*");
            }

            @Override
            public SourceVersion getSupportedSourceVersion() {
                return SourceVersion.latestSupported();
            }

            @Override
            public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
                // The compiler's processing environment is handed to ProcessorUtils through its
                // static field before any lookup.
                ProcessorUtils.processingEnvironment = processingEnv;
                TypeElement cliente = processingEnv.getElementUtils().getTypeElement("u.Cliente");
                for (String field : List.of("nome", "id", "codigo")) {
                    found.put(field, ProcessorUtils.existsField(cliente, field));
                }
                return false;
            }
        };

        assertTrue(compile(lookup), errors().toString());
        // codigo exists in neither class, so it is the only name reported missing.
        assertEquals(Map.of("nome", true, "id", true, "codigo", false), found);
    }

    /**
     * Rebuilds the processor's state message for one field and class; it is matched with contains,
     * so the text must stay identical to the processor's.
     */
    private static String state(String field, String type) {
        return "S\u00f3 podem declarar atributos se forem injetados (@Inject / @EJB / @Resource) ou constantes (static final). "
                + "\nField '" + field + "' na classe '" + type + "' com estado, favor verificar.";
    }

    /** The errors pointing at the named field are exactly the expected messages, in order. */
    private void assertErrors(JavaFileObject file, String field, long line, String... messages) {
        // An error belongs to a field when it comes from the same source object and the text at
        // its position starts with the field's name.
        List<Diagnostic<? extends JavaFileObject>> at = errors().stream()
                .filter(d -> d.getSource() == file && sourceAt(d).startsWith(field)).collect(Collectors.toList());
        assertEquals(messages.length, at.size(), field + ": " + errors());
        for (int i = 0; i < messages.length; i++) {
            // javac indents the lines after the first by two spaces
            String message = at.get(i).getMessage(Locale.ROOT).replaceAll("\n  ", "\n");
            assertEquals(line, at.get(i).getLineNumber(), message);
            assertTrue(message.startsWith(ERROR_PREFIX) && message.contains(messages[i]), message);
        }
    }

    /**
     * Returns the source text from the error's offset onwards; without a source or a position
     * (NOPOS is -1) the call throws, and the empty string then matches no field.
     */
    private static String sourceAt(Diagnostic<? extends JavaFileObject> d) {
        try {
            return d.getSource().getCharContent(true).toString().substring((int) d.getPosition());
        } catch (Exception e) {
            return "";
        }
    }

    private List<Diagnostic<? extends JavaFileObject>> errors() {
        return diagnostics.stream().filter(d -> d.getKind() == Diagnostic.Kind.ERROR).collect(Collectors.toList());
    }

    private JavaFileObject source(String className, String... lines) {
        String code = String.join("\n", lines);
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/') + ".java"),
                JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return code;
            }
        };
        sources.add(file);
        return file;
    }

    /** Without processors given, javac finds the module's own through META-INF/services. */
    private boolean compile(Processor... processors) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> collector = new DiagnosticCollector<>();
        // The test's own class path carries the module's classes and META-INF/services entries,
        // and --release 17 fixes the language level whatever JDK runs the test.
        JavaCompiler.CompilationTask task = compiler.getTask(null, null, collector,
                List.of("--release", "17", "-classpath", System.getProperty("java.class.path"), "-d", out.toString()),
                null, sources);
        // setProcessors is called only when processors are given, because it replaces the service
        // lookup entirely.
        if (processors.length > 0) {
            task.setProcessors(List.of(processors));
        }
        // call returns false when any error is reported; the diagnostics are kept for the
        // assertions that follow.
        boolean ok = task.call();
        diagnostics.addAll(collector.getDiagnostics());
        return ok;
    }
}
