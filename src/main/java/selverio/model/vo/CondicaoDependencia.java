/*
 * Maps a row of CONDICAO_DEPENDENCIA to a JPA entity holding an age, two short codes, a unique
 * description, an owning company and two lazy links to dependent-type tables. Annotations sit on
 * the getters, so the provider uses property access, takes the id from a sequence on persist and
 * keeps a version timestamp for optimistic locking. equals and hashCode key on the id, and
 * toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONDICAO_DEPENDENCIA", uniqueConstraints = {@UniqueConstraint(columnNames = "DESCRICAO", name = "UNQ1_CONDICAO_DEP_DESCRICAO")})
@DinamycReportClass(name = "Condição de Dependência")
public class CondicaoDependencia implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Integer idade;
    private Short tipoDependencia;
    private Short dependente;
    // The table has a unique constraint on DESCRICAO, so inserting a second row with the same
    // description fails in the database; the column is declared with length 50.
    private String descricao;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    private TipoDependente tipoDependente;
    private EsocTipoDependente tipoDependenteEsoc;

    // Age and both short codes start at zero. The int literal 0 is a constant that fits in a
    // short, so Java narrows and boxes it without a cast. dataCadastro gets no default although
    // its column is declared not null, so callers must set it before saving.
    public CondicaoDependencia() {
        this.idade = 0;
        this.tipoDependencia = 0;
        this.dependente = 0;
    }

    @Id
    @Column(name = "ID_CONDICAO_DEPENDENCIA", nullable = false, unique = true)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONDICAO_DEPENDENCIA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_cond_depend_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "TIPO_DEPENDENCIA")
    @DinamycReportMethods(name = "Tipo Dependência")
    public Short getTipoDependencia() {
        return tipoDependencia;
    }

    public void setTipoDependencia(Short tipoDependencia) {
        this.tipoDependencia = tipoDependencia;
    }

    @Column(name = "IDADE")
    @DinamycReportMethods(name = "Idade")
    public Integer getIdade() {
        return idade;
    }

    public void setIdade(Integer idade) {
        this.idade = idade;
    }

    @Column(name = "DEPENDENTE")
    @DinamycReportMethods(name = "Dependente")
    public Short getDependente() {
        return dependente;
    }

    public void setDependente(Short dependente) {
        this.dependente = dependente;
    }

    @Column(name = "DESCRICAO", length = 50)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Descrição", field = "descricao")})
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Provider-managed optimistic-lock version: each update writes a new timestamp, and the update
    // fails if the row was changed after this copy was read.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // Only the date part is stored, so any time of day is dropped.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Override
    public String toString() {
        // A String's toString returns the string itself; with no description the text falls back
        // to Object's class name and hash.
        return (getDescricao() != null) ? getDescricao().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof CondicaoDependencia)) {
            return false;
        }
        // With either id null this falls back to Object.equals, which is reference identity. The
        // same-reference case has already returned true, so the result here is false and an
        // unsaved record never equals another instance.
        if (this.getIdentificador() == null) {
            return super.equals(other);
        }
        if (((CondicaoDependencia) other).getIdentificador() == null) {
            return super.equals(other);
        }
        CondicaoDependencia castOther = (CondicaoDependencia) other;

        // Ids compare by value; for example, two copies of the row with id 7 loaded in different
        // sessions are equal.
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Equal saved instances share an id and therefore a hash, and every instance with a null
        // id hashes to the same fixed value. Saving changes the hash, so an instance should not
        // sit in a hash set across a save.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }

    // Lazy, so this may return a proxy that loads on first access within an open session.
    // tipoDependenteEsoc below is a separate column that is set independently of this one.
    @ManyToOne(targetEntity = TipoDependente.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_dependente")
    @DinamycReportMethods(name = "Tipo de Dependente")
    @ForeignKey(name = "FK_cond_depend_tipo_dependente")
    public TipoDependente getTipoDependente() {
        return tipoDependente;
    }

    public void setTipoDependente(TipoDependente tipoDependente) {
        this.tipoDependente = tipoDependente;
    }

    @ManyToOne(targetEntity = EsocTipoDependente.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_dependente_esoc")
    @DinamycReportMethods(name = "Tipo Dependente Esoc")
    @ForeignKey(name = "FK_CONDICAO_DEPENDENCIA_TP_DEP")
    public EsocTipoDependente getTipoDependenteEsoc() {
        return tipoDependenteEsoc;
    }

    public void setTipoDependenteEsoc(EsocTipoDependente tipoDependenteEsoc) {
        this.tipoDependenteEsoc = tipoDependenteEsoc;
    }
}
