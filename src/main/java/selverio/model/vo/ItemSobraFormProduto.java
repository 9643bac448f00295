/*
 * Maps a row of item_sobra_form_prod, tying a GradeCor, a GradeFormulaProduto and a TipoProducao
 * together through three join columns. Mapping annotations sit on the getters, and the key is
 * drawn from the GEN_item_sobra_form_prod sequence on first save. Equality and hashing both depend
 * only on that key.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_sobra_form_prod")
@DinamycReportClass(name = "Item Sobra Form Prod.")
public class ItemSobraFormProduto implements Serializable {

    private Long identificador;
    private GradeCor gradeCor;
    private GradeFormulaProduto gradeFormulaProduto;
    private TipoProducao tipoProducao;

    /**
     * The id column is declared non-null, which the sequence-generated value satisfies once the
     * row is saved.
     */
    @Id
    @Column(name = "ID_item_sobra_form_prod", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_sobra_form_prod")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_ITEM_SOBRA_FORM_PROD_GR_COR")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    /**
     * Hashes by hand instead of with HashCodeBuilder: a null key gives 0, and otherwise the result
     * is the Long's own hash, so key 7 gives 7. This matches equals below, because equal keys, or
     * two null keys, give equal hashes.
     */
    public int hashCode() {
        int hash = 0;
        hash += (identificador != null ? identificador.hashCode() : 0);
        return hash;
    }

    /**
     * Two null keys are equal here too, so every unsaved item equals every other unsaved one, and
     * all of them hash to 0.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemSobraFormProduto)) {
            return false;
        }
        ItemSobraFormProduto castOther = (ItemSobraFormProduto) obj;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @ManyToOne
    @JoinColumn(name = "ID_TIPO_PRODUCAO")
    @DinamycReportMethods(name = "Tipo Producao")
    @ForeignKey(name = "FK_ITEM_SOBRA_FORM_PROD_TP_PROD")
    public TipoProducao getTipoProducao() {
        return tipoProducao;
    }

    public void setTipoProducao(TipoProducao tipoProducao) {
        this.tipoProducao = tipoProducao;
    }

    @ManyToOne
    @JoinColumn(name = "id_grade_form_prod")
    @DinamycReportMethods(name = "Grade Form. Produto")
    @ForeignKey(name = "FK_ITEM_SOBRA_FORM_PROD_GR_FORM")
    public GradeFormulaProduto getGradeFormulaProduto() {
        return gradeFormulaProduto;
    }

    public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
        this.gradeFormulaProduto = gradeFormulaProduto;
    }
}
