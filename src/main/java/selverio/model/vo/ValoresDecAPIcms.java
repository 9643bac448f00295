/*
 * JPA entity that records a numeric valor for one ValoresDeclaratorios entry within an
 * ApuracaoICMS, in table valores_dec_ap_icms. Both links are eager many-to-one joins by default.
 * toString reads the linked entry's description, so what it shows depends on that link being set.
 * Equality uses the generated identificador when both sides have one.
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
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "valores_dec_ap_icms")
@DinamycReportClass(name = "Valores Dec. Apuracao ICMS")
public class ValoresDecAPIcms implements Serializable {

    private Long identificador;
    private ValoresDeclaratorios valoresDeclaratorios;
    /**
     * The field starts at 0.0, so the non-null VALOR column receives zero when no value is set.
     */
    private Double valor = 0.0;
    private ApuracaoICMS apuracaoIcms;

    public ValoresDecAPIcms() {

    }

    /**
     * The id is null until persist and is then drawn from sequence GEN_valores_dec_ap_icms.
     * Property access applies because the annotations sit on the getters.
     */
    @Id
    @Column(name = "ID_valores_dec_ap_icms")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_valores_dec_ap_icms")
    @DinamycReportMethods(name = "Id. Valores Dec. Apuracao ICMS")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * No fetch type is given, so the declaratory entry is loaded eagerly with this row.
     */
    @ManyToOne
    @JoinColumn(name = "id_valores_declaratorios")
    @DinamycReportMethods(name = "Valores Declaratorios")
    @ForeignKey(name = "FK_VALORES_DEC_AP_ICMS_V_DEC")
    public ValoresDeclaratorios getValoresDeclaratorios() {
        return valoresDeclaratorios;
    }

    public void setValoresDeclaratorios(ValoresDeclaratorios valoresDeclaratorios) {
        this.valoresDeclaratorios = valoresDeclaratorios;
    }

    @DinamycReportMethods(name = "Valor")
    @Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    @ManyToOne
    @JoinColumn(name = "id_apuracao_icms")
    @DinamycReportMethods(name = "Apuracao ICMS")
    @ForeignKey(name = "FK_vr_dec_ap_icms_AP_ICMS")
    public ApuracaoICMS getApuracaoIcms() {
        return apuracaoIcms;
    }

    public void setApuracaoIcms(ApuracaoICMS apuracaoIcms) {
        this.apuracaoIcms = apuracaoIcms;
    }

    @Override
    public String toString() {

        // With a linked entry, this shows that entry's descricao, which may itself be null.
        // Without a link, it falls back to Object.toString, which is the class name plus a hex
        // hash.
        if (getValoresDeclaratorios() != null) {
            return getValoresDeclaratorios().getDescricao();
        } else {
            return super.toString();
        }

    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValoresDecAPIcms))
            return false;
        ValoresDecAPIcms castOther = (ValoresDecAPIcms) other;
        // Ids are compared only when both are present, otherwise identity decides. Example: id 3
        // against id 3 is equal, but id 3 against an unsaved instance is not.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, so the hash changes once persist assigns the id.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
