/*
 * Persists one descriptive entry with an amount and free text in table dados_ficha_financeira,
 * linked many-to-one to a ClienteFichaFinanceira. The identifier comes from sequence
 * GEN_dados_ficha_financeira on insert. The getters carry the JPA mapping and report labels, so
 * Hibernate reads and writes the row through these properties. Identity, equality and hashing rest
 * on identificador alone.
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

@DinamycReportClass(name = "Dados Ficha Financeira")
@Table(name = "dados_ficha_financeira")
@Entity
public class DadosFichaFinanceira implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * Starts at zero so a new entry already meets the not-null VALOR column before any setter is
     * called.
     */
    private Double valor = 0d;
    private String outrosDados;
    private ClienteFichaFinanceira clienteFichaFinanceira;

    @DinamycReportMethods(name = "Identificador")
    @Column(name = "ID_dados_ficha_financeira", unique = true, nullable = false)
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_dados_ficha_financeira")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @DinamycReportMethods(name = "Descrição")
    @Column(name = "DESCRICAO", length = 80)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @DinamycReportMethods(name = "Valor")
    @Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    @Column(name = "outros_dados", length = 3000)
    @DinamycReportMethods(name = "Outros Dados")
    public String getOutrosDados() {
        return outrosDados;
    }

    public void setOutrosDados(String outrosDados) {
        this.outrosDados = outrosDados;
    }

    /**
     * This side owns the link: id_ficha_financeira is written from this field, so setting it here
     * is what ties the row to its client. A ManyToOne with no fetch attribute loads eagerly by JPA
     * default.
     */
    @ManyToOne
    @JoinColumn(name = "id_ficha_financeira")
    @DinamycReportMethods(name = "Cliente Ficha Financeira")
    @ForeignKey(name = "FK_dado_fic_financ_cl_fi_fin")
    public ClienteFichaFinanceira getClienteFichaFinanceira() {
        return clienteFichaFinanceira;
    }

    public void setClienteFichaFinanceira(ClienteFichaFinanceira clienteFichaFinanceira) {
        this.clienteFichaFinanceira = clienteFichaFinanceira;
    }

    /**
     * Returns descricao as it is, so an entry without a description prints as null.
     */
    @Override
    public String toString() {
        return descricao;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DadosFichaFinanceira)) {
            return false;
        }
        DadosFichaFinanceira castOther = (DadosFichaFinanceira) other;
        // While this entry has no id, only the same instance counts as equal. A saved entry never
        // equals an unsaved one, because its id compared with null fails.
        if (getIdentificador() == null) {
            return this == castOther;
        }
        // Equality depends only on identificador, or on identity while it is unset. Descricao, valor
        // and the linked client never affect it.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 before adding, so an unsaved entry hashes
     * to 629 and identificador 10 gives 639. The value changes at the moment the id is assigned.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
