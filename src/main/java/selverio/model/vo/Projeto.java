/*
 * Maps a project row in projeto with its Pessoa, Empresa, planned start and end dates, total
 * percentage, completion flag and notes, plus owned Subprojeto rows and ModuloSistema rows linked
 * through the projeto_modulo_sis join table. Annotations sit on getters, so the provider goes
 * through these accessors for every column. Sub-projects are cascaded and orphan-deleted from
 * here, while modules are only linked. Equality uses the identifier once both sides have one and
 * object identity before that.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "projeto")
@QueryClassFinder(name = "Projeto")
@DinamycReportClass(name = "Projeto")
public class Projeto implements Serializable {

	private Long identificador;
	private String descricao;
	private Pessoa pessoa;
	private List<Subprojeto> subprojetos = new ArrayList<Subprojeto>();
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;
	private List<ModuloSistema> modulosSistema = new ArrayList<ModuloSistema>();
	/**
	 * Starts at 0.0 because percentual_total is declared not null, so a new project can be
	 * inserted before any percentage is set.
	 */
	private Double percentualTotal = 0.0;

	private Date dataInicial;
	private Date dataFinal;
	private String observacao;
	/**
	 * Starts at 0 so a new project carries a value in projeto_concluido before setProjetoConcluido
	 * is called.
	 */
	private Short projetoConcluido = 0;

	@Id
	@Column(name = "id_projeto", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_projeto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * With no fetch setting a JPA many-to-one loads eagerly, so loading a project also loads its
	 * Pessoa, and likewise its Empresa below; the finder entries reach into the Pessoa properties
	 * identificador, nome and complemento.cnpj, so renaming those affects them.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Pessoa"),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF Pessoa") })
	@org.hibernate.annotations.ForeignKey(name = "FK_PROJETO_PES")
	public Pessoa getPessoa() {
		return this.pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Subprojeto holds the foreign key through its projeto property, which must be set for an
	 * added sub-project to be stored; removing one from this list deletes it, and the list should
	 * be changed in place on managed instances because delete-orphan tracking follows the original
	 * collection.
	 */
	@OneToMany(mappedBy = "projeto", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Subprojetos")
	public List<Subprojeto> getSubprojetos() {
		return this.subprojetos;
	}

	public void setSubprojetos(List<Subprojeto> subprojetos) {
		this.subprojetos = subprojetos;
	}

	/**
	 * Optimistic-lock timestamp: the provider refreshes it on each update of the row and rejects
	 * an update made from an older copy.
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

	@Temporal(TemporalType.DATE)
	@Column(name = "data_dacadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_PROJETO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * No cascade is declared, so each module must already be persisted; saving the project writes
	 * only the projeto_modulo_sis rows pairing id_projeto with ID_modulo_sistema.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "projeto_modulo_sis", joinColumns = @JoinColumn(name = "id_projeto"), inverseJoinColumns = @JoinColumn(name = "ID_modulo_sistema"))
	@DinamycReportMethods(name = "Modulos Sistema")
	@ForeignKey(name = "FK_proj_modulo_sis_PROJ", inverseName = "FK_proj_modulo_sis_MOD_SIS")
	public List<ModuloSistema> getModulosSistema() {
		return modulosSistema;
	}

	public void setModulosSistema(List<ModuloSistema> modulosSistema) {
		this.modulosSistema = modulosSistema;
	}

	@Column(name = "percentual_total", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual Total")
	public Double getPercentualTotal() {
		return percentualTotal;
	}

	public void setPercentualTotal(Double percentualTotal) {
		this.percentualTotal = percentualTotal;
	}

	/**
	 * With an identifier this prints just the number, such as "42"; without one Object.toString
	 * calls the overridden hashCode, so every unsaved project prints
	 * selverio.model.vo.Projeto@275, since 17 times 37 is 629, hex 275.
	 */
	public String toString() {
		return (this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString());
	}

	/**
	 * Identifiers are compared only when both are non-null; otherwise Object.equals applies, so an
	 * unsaved project equals only itself, even against another with the same fields.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Projeto))
			return false;
		Projeto castOther = (Projeto) other;
		return (this.getIdentificador() != null && castOther.getIdentificador() != null) ? new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals() : super.equals(other);
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37 before adding the identifier's hash, so id
	 * 5 gives 634 and a null id gives 629, a value shared by all unsaved projects and consistent
	 * with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial Previsão") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final Previsão") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@DinamycReportMethods(name = "Observação")
	@Column(name = "OBSERVACAO", length = 8000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "projeto_concluido")
	@DinamycReportMethods(name = "Projeto Concluido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "projetoConcluido", name = "Concluido") })
	public Short getProjetoConcluido() {
		return projetoConcluido;
	}

	public void setProjetoConcluido(Short projetoConcluido) {
		this.projetoConcluido = projetoConcluido;
	}

}
