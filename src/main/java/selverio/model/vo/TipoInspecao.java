/*
 * Maps TIPO_INSPECAO rows to a JPA entity with a unique description and a day count. It links to a
 * PlanoContaGerencial and a CentroCusto and holds a list of Empresa entries kept in the
 * TIPO_INSPECAO_EMPRESA join table. All three associations are lazy, so reading them on a loaded
 * instance needs an open persistence session. equals compares ids only when both sides have one
 * and otherwise falls back to object identity, while hashCode always hashes the id.
 * DATA_ATUALIZACAO is the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_INSPECAO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_TIPO_INSPECAO", columnNames = { "DESCRICAO" }))
@QueryClassFinder(name = "Tipo Inspecao")
@DinamycReportClass(name = "Tipo Inspecao")
public class TipoInspecao implements Serializable {

    private Long identificador;

    private Date dataCadastro;

    private Timestamp dataAtualizacao;

    // Nullable Long stored in NUMERO_DIAS with no default, so it stays null until set.
    private Long numeroDiasValidade;

    private String descricao;

    private PlanoContaGerencial planoContaGerencial;

    private List<Empresa> empresa;

    private CentroCusto centroCusto;

    // Only the company list gets a default; every other field, numeroDiasValidade included, starts
    // null.
    public TipoInspecao() {
	empresa = new ArrayList<Empresa>();
    }

    // The id is assigned from GEN_TIPO_INSPECAO on persist and is null before that.
    @Id
    @Column(name = "ID_TIPO_INSPECAO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_INSPECAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return this.identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // @Version makes the provider check and advance this timestamp on each update, so a write from
    // a stale copy is rejected.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return this.dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "NUMERO_DIAS")
    @DinamycReportMethods(name = "Numero Dias")
    public Long getNumeroDiasValidade() {
	return this.numeroDiasValidade;
    }

    public void setNumeroDiasValidade(Long numeroDiasValidade) {
	this.numeroDiasValidade = numeroDiasValidade;
    }

    // DESCRICAO holds up to 20 characters and is unique (UNQ1_TIPO_INSPECAO), so a repeated
    // description fails on save.
    @Column(name = "DESCRICAO", length = 20)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return this.descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    /**
     * Returns the value of the <code>planoContaGerencial</code> property.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_TIPO_INSPECAO_PC_GEREN")
    public PlanoContaGerencial getPlanoContaGerencial() {
	return this.planoContaGerencial;
    }

    /**
     * Sets the value of the <code>planoContaGerencial</code> property.
     */
    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
	this.planoContaGerencial = planoContaGerencial;
    }

    /**
     * Returns the value of the <code>empresa</code> property.
     */
    @OneToMany(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinTable(name = "TIPO_INSPECAO_EMPRESA", joinColumns = { @JoinColumn(name = "ID_TIPO_INSPECAO") }, inverseJoinColumns = { @JoinColumn(name = "ID_EMPRESA") })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Empresas")
    @ForeignKey(name = "FK_TIPO_INSP_EMP_tp_insp", inverseName = "FK_TIPO_INSP_EMP_emp")
    public List<Empresa> getEmpresa() {
	// Lazy and fetched by its own select on first access; the getter hands back the held list, and
	// changes made through it are what Hibernate writes to the join table on flush.
	return this.empresa;
    }

    /**
     * Sets the value of the <code>empresa</code> property.
     */
    public void setEmpresa(List<Empresa> empresa) {
	this.empresa = empresa;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro Custo")
    @ForeignKey(name = "FK_TIPO_INSPECAO_CC")
    public CentroCusto getCentroCusto() {
	return this.centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    public String toString() {
	return this.descricao;
    }

    // When both ids are set the ids decide, e.g. 4 and 4 give true. When either id is null,
    // Object.equals decides by identity, so an unsaved instance equals only itself.
    public boolean equals(Object other) {
	if (!(other instanceof TipoInspecao)) {
	    return false;
	}
	TipoInspecao castOther = (TipoInspecao) other;
	if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	return super.equals(other);
    }

    // Hashes the id alone; all unsaved instances share one hash, which still agrees with the
    // identity fallback in equals.
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
