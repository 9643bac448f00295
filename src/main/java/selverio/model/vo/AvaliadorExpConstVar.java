/*
 * Maps avaliador_exp_cons_var as a JPA entity: a named entry that belongs to an
 * AvaliadorExpressoes and carries a Short tipo, a Double valor, and class and field names with
 * their descriptions. The constructor sets tipo to 0 and valor starts at 0, so a new instance has
 * both values before anything is set. Mapping sits on getters, so the provider uses property
 * access, and dataAtualizacao is the optimistic-lock version. Equality uses the id once both sides
 * have one and falls back to object identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "avaliador_exp_cons_var")
@DinamycReportClass(name = "Avaliacao Expressoes Const/Var")
public class AvaliadorExpConstVar implements Serializable {

    private Long identificador;
    private String nome;
    private Short tipo;
    /**
     * Starts at 0 because the Valor column is declared nullable = false.
     */
    private Double valor = 0d;
    /**
     * clazz, descClazz, field and descField are kept as plain strings in columns of length 1000,
     * 1000, 500 and 500; nothing in this class checks their content.
     */
    private String clazz;
    private String descClazz;
    private String field;
    private String descField;    
    private AvaliadorExpressoes avaliadorExpressoes;    
    private Timestamp dataAtualizacao;

    /**
     * Sets tipo to 0 so that a fresh entry stores 0 rather than null in the tipo column, which
     * allows nulls.
     */
    public AvaliadorExpConstVar() {
        this.tipo = 0;
    }

    @Id
    @Column(name = "ID_avaliador_exp_cons_var", nullable = false, unique = true)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_avaliador_exp_cons_var")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "nome", length = 300)
    @DinamycReportMethods(name = "Nome")
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Column(name = "tipo")
    @DinamycReportMethods(name = "Tipo")
    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }

    @Column(name = "Valor", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "valor")    
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    @Column(name = "clazz", length = 1000)
    @DinamycReportMethods(name = "Classe")
    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    @Column(name = "desc_clazz", length = 1000)
    @DinamycReportMethods(name = "Descricao Classe")
    public String getDescClazz() {
        return descClazz;
    }

    public void setDescClazz(String descClazz) {
        this.descClazz = descClazz;
    }

    @Column(name = "field", length = 500)
    @DinamycReportMethods(name = "Campo")
    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    @Column(name = "desc_field", length = 500)
    @DinamycReportMethods(name = "Descricao Campo")
    public String getDescField() {
        return descField;
    }

    public void setDescField(String descField) {
        this.descField = descField;
    }       

    /**
     * Lazy, with no cascade: saving this entry does not save the AvaliadorExpressoes, so that
     * parent must already be persistent when the entry is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_avaliador_expressoes")
    @DinamycReportMethods(name = "Avaliador Expressoes")
    @org.hibernate.annotations.ForeignKey(name="FK_ava_exp_const_var_av_exp")
    public AvaliadorExpressoes getAvaliadorExpressoes() {
        return avaliadorExpressoes;
    }

    public void setAvaliadorExpressoes(AvaliadorExpressoes avaliadorExpressoes) {
        this.avaliadorExpressoes = avaliadorExpressoes;
    }
    
    @Override
    public String toString() {
        // Returns nome as it is, so an entry without a name yields null.
        return this.getNome();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AvaliadorExpConstVar)) {
            return false;
        }
        final AvaliadorExpConstVar castOther = (AvaliadorExpConstVar) other;
        // Example: two loaded copies with id 7 are equal, and two unsaved entries with null ids
        // are equal only if they are the same object. An entry with an id never equals one without
        // an id.
        if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which stays consistent with equals: identity-equal objects share
        // one id, and every null-id instance gets the same fixed hash that HashCodeBuilder gives
        // null.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }    
    
    /**
     * As the version property, this timestamp is set by the provider on each update and checked
     * against the stored value, so an update made from a stale copy fails.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

}
