/*
 * JPA entity that stores a fixed valor and its descricao for one DadoAdicionalBI in table
 * valor_fixo_dado_adicional. The mapping annotations sit on the getters, so the persistence
 * provider reads and writes state through the accessors. Equality and hashing both rest on the
 * generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "valor_fixo_dado_adicional")
@DinamycReportClass(name = "Valor Fixo Dados Adicionais")
public class ValorFixoDadoAdicional implements Serializable {

    private Long identificador;
    private String valor;
    private String descricao;
    private DadoAdicionalBI dadoAdicional;

    public ValorFixoDadoAdicional() {

    }

    /**
     * The id stays null until the entity is persisted. At persist time the provider fills it
     * through the generator named sequence, which draws from database sequence
     * GEN_VALOR_FIXO_DADO_ADD.
     */
    @Id
    @Column(name = "ID_VLR_FIXO_DADO_ADD", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_VALOR_FIXO_DADO_ADD", name = "sequence")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(name = "Identificador", field = "identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The column holds at most 500 characters, while descricao allows only 100.
     */
    @Column(name = "valor", length = 500)
    @DinamycReportMethods(name = "valor")
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Column(name = "descricao", length = 100)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }


    /**
     * This is a lazy many-to-one join on id_dado_adicional. The linked DadoAdicionalBI is loaded
     * only on first access, which needs the persistence session to still be open.
     */
    @JoinColumn(name = "id_dado_adicional")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = DadoAdicionalBI.class)
    @DinamycReportMethods(name = "Dado Adicional")
    @ForeignKey(name = "FK_VALOR_FIXO_DADO_ADI_ADD")
    public DadoAdicionalBI getDadoAdicional() {
        return dadoAdicional;
    }

    public void setDadoAdicional(DadoAdicionalBI dadoAdicional) {
        this.dadoAdicional = dadoAdicional;
    }

    @Override
    public boolean equals(Object other) {
        // Ids are compared only when both sides have one. If either id is null, Object identity
        // decides, so an unsaved instance equals only itself. Example: ids 7 and 7 are equal, but
        // id 7 against an unsaved copy is not.
        if (!(other instanceof ValorFixoDadoAdicional)) {
            return false;
        }
        ValorFixoDadoAdicional castOther = (ValorFixoDadoAdicional) other;
        if ((castOther != null) && (castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(
                    this.getIdentificador(),
                    castOther.getIdentificador()
            ).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, so every instance without an id shares one hash value. An
        // instance's hash changes once its id is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // The two fields are joined with a dash: descricao Cor and valor Azul give Cor - Azul. A
        // null field prints as null.
        return descricao + " - " + valor;
    }
}
