/*
 * Rejects, at compile time, mutable state in classes marked as service, repository, JPA
 * repository, facade or DAO. process collects the elements carrying any of those five annotations
 * each round and sets the shared ProcessorUtils environment before any reporting. It then sends
 * each element to validateNoStateFields. That method walks the fields the class declares and flags
 * each one that is neither static final nor annotated with @Inject, @EJB or @Resource. It uses
 * hasAnnotation to compare annotation types exactly.
 */
package br.com.pelveria.apt.processor;

import br.com.pelveria.apt.util.ProcessorUtils;
import br.com.pelveria.core.annotation.PelveRiaDao;
import br.com.pelveria.core.annotation.PelveRiaFacade;
import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.annotation.PelveRiaRepository;
import br.com.pelveria.core.annotation.PelveRiaService;

import java.util.Set;

import javax.annotation.Resource;
import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.ejb.EJB;
import javax.inject.Inject;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;

@SupportedAnnotationTypes({
        "br.com.pelveria.core.annotation.PelveRiaService",
        "br.com.pelveria.core.annotation.PelveRiaRepository",
        "br.com.pelveria.core.annotation.PelveRiaJpaRepository",
        "br.com.pelveria.core.annotation.PelveRiaFacade",
        "br.com.pelveria.core.annotation.PelveRiaDao"
})
public class PelveRiaNoStateForManagementProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        try {
            // The static environment in ProcessorUtils must be set before the message calls below
            // can report anything.
            ProcessorUtils.processingEnvironment = processingEnv;
            ProcessorUtils.messageNote("Analyzing: " + this.getClass().getSimpleName());

            final Set<? extends Element> elements =
                    roundEnv.getElementsAnnotatedWithAny(Set.of(
                            PelveRiaService.class,
                            PelveRiaRepository.class,
                            PelveRiaJpaRepository.class,
                            PelveRiaFacade.class,
                            PelveRiaDao.class));

            elements.forEach(element -> {
                ProcessorUtils.messageAnalyzing(getClass(), element);
                validateNoStateFields(element);
            });
        } catch (Exception ex) {
            // Unexpected failures while collecting or checking become a compiler error rather than
            // escaping into javac.
            ProcessorUtils.messageError("PELVERIA ERROR: Erro no APT " + this.getClass().getSimpleName() +
                    " Mensagem: " + ex.getMessage());
        }
        // Returning false leaves the five annotations unclaimed, so other processors can still see
        // them.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latest();
    }

    private void validateNoStateFields(Element element) {
        // Only type declarations have fields to inspect; any other annotated element is passed
        // over silently.
        if (!(element instanceof TypeElement)) {
            return;
        }

        TypeElement type = (TypeElement) element;

        // Each lookup yields null when that annotation type is not on the compilation classpath.
        // hasAnnotation then answers false, so fields using that annotation are not treated as
        // injected.
        TypeMirror injectType = processingEnv.getElementUtils().getTypeElement(Inject.class.getName()) != null ? processingEnv.getElementUtils().getTypeElement(Inject.class.getName()).asType() : null;
        TypeMirror ejbType = processingEnv.getElementUtils().getTypeElement(EJB.class.getName()) != null ? processingEnv.getElementUtils().getTypeElement(EJB.class.getName()).asType() : null;
        TypeMirror resourceType = processingEnv.getElementUtils().getTypeElement(Resource.class.getName()) != null ? processingEnv.getElementUtils().getTypeElement(Resource.class.getName()).asType() : null;

        // getEnclosedElements lists only the members declared here, so fields inherited from a
        // superclass are not checked.
        for (Element enclosed : type.getEnclosedElements()) {
            if (enclosed.getKind() != ElementKind.FIELD) {
                continue;
            }

            VariableElement field = (VariableElement) enclosed;
            Set<Modifier> mods = field.getModifiers();
            boolean isStatic = mods.contains(Modifier.STATIC);
            boolean isFinal = mods.contains(Modifier.FINAL);
            // Both modifiers are required. A static but non-final map, or a final instance field,
            // still counts as state.
            boolean isConstant = isStatic && isFinal;

            // Any one of the three injection annotations is enough to allow the field.
            boolean isInjected = hasAnnotation(field, injectType) ||
                    hasAnnotation(field, ejbType) ||
                    hasAnnotation(field, resourceType);

            if (!isConstant && !isInjected) {
                // The error is attached to the field, so the compiler points at its declaration,
                // and each offending field gets its own message.
                ProcessorUtils.messageError("Classes anotadas:  " +
                        "\n\t@PelveRiaService " +
                        "\n\t@PelveRiaRepository " +
                        "\n\t@PelveRiaJpaRepository " +
                        "\n\t@PelveRiaFacade " +
                        "\n\t@PelveRiaDao " +
                        "\nS\u00f3 podem declarar atributos se forem injetados (@Inject / @EJB / @Resource) ou constantes (static final). " +
                        "\nField '" + field.getSimpleName() + "' na classe '" + type.getQualifiedName() + "' com estado, favor verificar.", field);
            }
        }
    }

    // Matches by exact type through isSameType and looks only at annotations written on the
    // element itself. An annotation that is merely meta-annotated with one of these does not
    // count.
    private boolean hasAnnotation(Element element, TypeMirror annotationType) {
        if (annotationType == null) return false;
        for (AnnotationMirror am : element.getAnnotationMirrors()) {
            if (processingEnv.getTypeUtils().isSameType(am.getAnnotationType(), annotationType)) {
                return true;
            }
        }
        return false;
    }
}
