/*
 * Checks at compile time every field carrying @PelveRiaAutoIncrement, whether used once or
 * repeated, and reports misuse as compiler errors. process gathers the annotated elements each
 * round, gives the processing environment to ProcessorUtils so its message helpers can report, and
 * passes each element to valid. valid requires the declaring class to be assignable to
 * ICrudPessimistEntity or ICrudMultiTenantPessimistEntity. It also ties the field type to the size
 * choice: Number when the default size is in effect, String otherwise.
 */
package br.com.pelveria.apt.processor;

import br.com.pelveria.apt.util.ProcessorUtils;
import br.com.pelveria.core.annotation.AutoIncrementSize;
import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;
import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;
import br.com.pelveria.core.model.ICrudMultiTenantPessimistEntity;
import br.com.pelveria.util.LogUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;

/**
 * Validation of {@link PelveRiaAutoIncrement}.
 */
@SupportedAnnotationTypes({"br.com.pelveria.core.annotation.PelveRiaAutoIncrement",
        "br.com.pelveria.core.annotation.PelveRiaAutoIncrement.List"})
public class AutoIncrementProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations,
                           final RoundEnvironment roundEnv) {
        try {
            // ProcessorUtils keeps the environment in a static field, so it must be set before any
            // message call below, and it is set again at the start of each round.
            ProcessorUtils.processingEnvironment = processingEnv;
            ProcessorUtils.messageNote("Analyzing: " + this.getClass().getSimpleName());

            // Both the annotation and its List container are queried, because a field with
            // repeated annotations carries only the container.
            final Set<? extends Element> elements =
                    roundEnv.getElementsAnnotatedWithAny(Set.of(PelveRiaAutoIncrement.class, PelveRiaAutoIncrement.List.class));

            elements.forEach(element -> {
                ProcessorUtils.messageAnalyzing(getClass(), element);
                valid(element);
            });
        } catch (Exception ex) {
            // Any failure outside valid becomes a compiler error carrying the exception message,
            // instead of escaping into javac.
            ProcessorUtils.messageError("PELVERIA ERROR: Erro no APT " + this.getClass().getSimpleName() +
                    " Mensagem: " + ex.getMessage());
        }
        // Returning false leaves these annotations unclaimed, so other processors may still handle
        // them.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latest();
    }

    private void valid(final Element element) {
        // getAnnotationsByType unwraps the List container, so each usage on the field gives one
        // entry, whether it appears once or several times.
        final PelveRiaAutoIncrement[] annotations = element.getAnnotationsByType(PelveRiaAutoIncrement.class);
        final TypeMirror numberType = processingEnv.getElementUtils().getTypeElement(Number.class.getName()).asType();
        final TypeMirror stringType = processingEnv.getElementUtils().getTypeElement(String.class.getName()).asType();

        try {
            for (PelveRiaAutoIncrement annotation : annotations) {

                // The enclosing element of a field is its declaring class. The check runs once per
                // annotation, so a field with two annotations in a class of the wrong kind gets
                // the error twice.
                if(!processingEnv.getTypeUtils().isAssignable(element.getEnclosingElement().asType(),
                        processingEnv.getElementUtils().getTypeElement(ICrudPessimistEntity.class.getName()).asType()) &&
                        !processingEnv.getTypeUtils().isAssignable(element.getEnclosingElement().asType(),
                                processingEnv.getElementUtils().getTypeElement(ICrudMultiTenantPessimistEntity.class.getName()).asType())){
                    ProcessorUtils.messageError("PELVERIA ERROR: @PelveRiaAutoIncrement somente permitido para classes que implementam ICrudPessimistEntity ou ICrudMultiTenantPessimistEntity", element);
                }

                // The default size is detected from the annotation's text form containing the
                // AutoIncrementSize class name, not from a typed attribute.
                final boolean defaultSize = annotation.toString().contains(AutoIncrementSize.class.getName());

                // Example: with the default size, a Long field passes and a String field is
                // rejected.
                if (defaultSize && !processingEnv.getTypeUtils().isAssignable(element.asType(), numberType)) {
                    ProcessorUtils.messageError("PELVERIA ERROR: @PelveRiaAutoIncrement somente permitido para field com tipo que estenda de Number ", element);
                }

                // Example: once size is set, a String field passes and an Integer field is
                // rejected.
                if (!defaultSize && !processingEnv.getTypeUtils().isAssignable(element.asType(), stringType)) {
                    ProcessorUtils.messageError("PELVERIA ERROR: @PelveRiaAutoIncrement somente permitido para field com tipo String quando atributo size for definido", element);
                }

            }
        } catch (final Exception ex) {
            // Failures here are only logged, not reported to the compiler, and they skip any
            // remaining annotations of this element.
            LogUtils.generate(ex);
        }
    }

}
