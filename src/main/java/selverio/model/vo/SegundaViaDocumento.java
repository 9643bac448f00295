/*
 * Records a document as a JPA entity, with its mapping read from the getter annotations. The
 * document holds a description, an amount, an instalment text and two dates, links lazily to a
 * company, a user, an inspection service order and payment conditions, and owns a list of Titulo
 * rows. Saving, merging or deleting the document carries the same operation to its titles, and a
 * title dropped from the list is deleted. A timestamp version column guards concurrent updates.
 * Equality compares identifiers directly, so unsaved instances count as equal to each other.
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
@Table(name = "SEGUNDA_VIA_DOCUMENTO")
@QueryClassFinder(name = "Segunda Via Documento Inspecao")
@DinamycReportClass(name = "Segunda Via Documento Inspecao")
public class SegundaViaDocumento implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	/**
	 * Starting at 0.0 lets a new instance meet the nullable = false declaration on the VALOR
	 * column.
	 */
	private Double valor = 0.0;
	private Usuario usuario;
	private OrdemServicoInspecao ordemServicoInspecao;
	private CondicoesPagamento condicoesPagamento;
	/**
	 * Starting with an empty list means getTitulos never returns null on a new instance. When the
	 * entity is loaded, the provider replaces this list with its own collection through
	 * setTitulos.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private String parcelas;
	private Date dataEmissao;
	

	@Id
	@Column(name = "ID_SEGUNDA_VIA_DOCUMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SEGUNDA_VIA_DOCUMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * All four ManyToOne links in this class are lazy, so their getters may return proxies that
	 * need an open session when their fields are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SEGUNDA_VIA_DOC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DESCRICAO", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_SEGUNDA_VIA_DOC_ID_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The finder entries are plain string paths through this link, so renaming numeroOS or
	 * tipoInspecao.descricao on the linked classes is not caught by the compiler.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")
	@DinamycReportMethods(name = "Ordem de Servico Inspecao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServicoInspecao.numeroOS", name = "Numero OS"),
			@QueryFieldFinder(field = "ordemServicoInspecao.tipoInspecao.descricao", name = "Tipo Inspeção") })
	@ForeignKey(name = "FK_SEGUNDA_VIA_DOC_OS_INSP")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	@ForeignKey(name = "FK_SEGUNDA_VIA_DOC_CON_PAG")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	/**
	 * mappedBy puts the foreign key on Titulo's segundaViaDocumento property, so a Titulo added
	 * here is linked only if that property points back to this document. ALL cascades persist,
	 * merge and delete to the titles, and DELETE_ORPHAN deletes a Titulo once it is removed from
	 * the list.
	 */
	@OneToMany(mappedBy = "segundaViaDocumento", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	/**
	 * Hibernate tracks orphan removal on the collection it supplied. Swapping in a new list
	 * object, rather than changing the contents of the current one, can make Hibernate reject the
	 * flush.
	 */
	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Override
	public String toString() {
		// Returns the description itself, which is null when it has not been set.
		return this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SegundaViaDocumento))
			return false;
		SegundaViaDocumento castOther = (SegundaViaDocumento) other;
		// EqualsBuilder treats two null identifiers as equal, so any two unsaved instances are
		// equal. For example, a Set holding two new documents that both await their first persist
		// keeps only one of them.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal identifiers, including two nulls, give equal hashes, and
		// the hash changes once an identifier is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "parcelas", length = 100)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@DinamycReportMethods(name = "Data de Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
}
