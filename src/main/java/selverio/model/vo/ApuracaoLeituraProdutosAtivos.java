/*
 * Holds one record of APURACAO_LEITURA_PROD_ATIVOS, which ties an Empresa, a ContratoLocacao and a
 * GrupoApurLeiProdAtivos to a date range. It is the root of a tree. Item, value and machine rows
 * each point back to it through their own ID_APURACAO_LEITURA_PROD_ATV column, and the three lists
 * here are the inverse side of those links. Every save and delete cascades down to them. Mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through the
 * accessors, and equality and hashing rest on the sequence-generated identifier.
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
import javax.persistence.OneToOne;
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
@Table(name = "APURACAO_LEITURA_PROD_ATIVOS")
@QueryClassFinder(name = "Apuracao Leitura Produtos Ativos")
@DinamycReportClass(name = "Apuracao Leitura Produtos Ativos")
public class ApuracaoLeituraProdutosAtivos implements Serializable {

	/**
	 * Null until the provider assigns it from GEN_APURACAO_LEITURA_PROD_ATV on persist, and equals
	 * and hashCode change behaviour at that point.
	 */
	private Long identificador;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private ContratoLocacao contratoLocacao;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * The lists start empty rather than null, so a new instance can be filled through its getters
	 * before saving; after loading, the provider may replace them through the setters.
	 */
	private List<ApuracaoLeituraProdutosAtivosItem> apuracaoLeituraProdutosAtivosItem = new ArrayList<ApuracaoLeituraProdutosAtivosItem>();
	private List<ApuracaoLeiProdAtvValores> apuracaoValores = new ArrayList<ApuracaoLeiProdAtvValores>();
	private GrupoApurLeiProdAtivos grupoApuracaoProdutos;
	private List<ApuracaoLeituraProdutosAtivosMaquinas> apuracaoLeituraProdutosAtivosMaquinas = new ArrayList<ApuracaoLeituraProdutosAtivosMaquinas>();

	public ApuracaoLeituraProdutosAtivos() {
	}

	@Id
	@Column(name = "ID_APURACAO_LEITURA_PROD_ATV", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_LEITURA_PROD_ATV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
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

	/**
	 * Lazy, so the Empresa is fetched on first access and needs an open session; the same holds
	 * for the contract, the group and the three lists.
	 */
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AP_LEI_PROD_AT_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The finder entries are dotted property paths walked from this entity, so renaming a property
	 * of ContratoLocacao, its cliente or pessoa breaks the matching string here.
	 */
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY, targetEntity = ContratoLocacao.class)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "contratoLocacao.identificador", name = "Id. Contrato Locação"),
			@QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Numero Contrato Locação"),
			@QueryFieldFinder(field = "contratoLocacao.cliente.identificador", name = "Id. Cliente"),
			@QueryFieldFinder(field = "contratoLocacao.cliente.pessoa.nome", name = "Cliente"),
			@QueryFieldFinder(field = "contratoLocacao.dataInicialVigencia", name = "Data Inicial Vigencia") })
	@DinamycReportMethods(name = "Contrato Locacao")
	@ForeignKey(name = "FFK_AP_LEI_PROD_AT_CONT_LOCACAO")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Inverse side: the link column is on the item row, so an added item is linked only if its
	 * setApuracaoLeituraProdutosAtivos is also called with this object. Cascade ALL saves and
	 * deletes items with this record.
	 */
	@OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "apuracaoLeituraProdutosAtivos")
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Item")
	@Cascade({ CascadeType.ALL })
	public List<ApuracaoLeituraProdutosAtivosItem> getApuracaoLeituraProdutosAtivosItem() {
		return apuracaoLeituraProdutosAtivosItem;
	}

	public void setApuracaoLeituraProdutosAtivosItem(List<ApuracaoLeituraProdutosAtivosItem> apuracaoLeituraProdutosAtivosItem) {
		this.apuracaoLeituraProdutosAtivosItem = apuracaoLeituraProdutosAtivosItem;
	}

	/**
	 * Same inverse arrangement: each value row must point back to this object, and it is saved and
	 * deleted with it.
	 */
	@OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "apuracaoLeituraProdutosAtivos")
	@Cascade({ CascadeType.ALL })
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Valores")
	public List<ApuracaoLeiProdAtvValores> getApuracaoValores() {
		return apuracaoValores;
	}

	public void setApuracaoValores(List<ApuracaoLeiProdAtvValores> apuracaoValores) {
		this.apuracaoValores = apuracaoValores;
	}

	/**
	 * Owned here through ID_GRUPO_APUR_LEI_PROD_ATIVOS with no cascade, so the group must already
	 * be persistent when this record is flushed.
	 */
	@OneToOne(fetch = javax.persistence.FetchType.LAZY, targetEntity = GrupoApurLeiProdAtivos.class)
	@JoinColumn(name = "ID_GRUPO_APUR_LEI_PROD_ATIVOS")
	@DinamycReportMethods(name = "Grupo Apuracao Leitura Produtos Ativos")
	@ForeignKey(name = "FK_AP_LEI_PROD_AT_GR_AP_PROD")
	public GrupoApurLeiProdAtivos getGrupoApuracaoProdutos() {
		return grupoApuracaoProdutos;
	}

	public void setGrupoApuracaoProdutos(GrupoApurLeiProdAtivos grupoApuracaoProdutos) {
		this.grupoApuracaoProdutos = grupoApuracaoProdutos;
	}

	/**
	 * Each machine in turn cascades to its own product list, so saving this record saves the whole
	 * machine subtree.
	 */
	@OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "apuracaoLeituraProdutosAtivos")
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Maquinas")
	@Cascade({ CascadeType.ALL })
	public List<ApuracaoLeituraProdutosAtivosMaquinas> getApuracaoLeituraProdutosAtivosMaquinas() {
		return apuracaoLeituraProdutosAtivosMaquinas;
	}

	public void setApuracaoLeituraProdutosAtivosMaquinas(List<ApuracaoLeituraProdutosAtivosMaquinas> apuracaoLeituraProdutosAtivosMaquinas) {
		this.apuracaoLeituraProdutosAtivosMaquinas = apuracaoLeituraProdutosAtivosMaquinas;
	}

	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	/**
	 * Equal only when both identifiers are set and match; if either object is unsaved, only the
	 * same instance is equal. Example: two new instances are unequal, but two instances loaded
	 * with id 7 are equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoLeituraProdutosAtivos))
			return false;
		ApuracaoLeituraProdutosAtivos castOther = (ApuracaoLeituraProdutosAtivos) other;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone, so the hash changes once an id is assigned; keep unsaved
	 * instances out of hash-based sets and map keys.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
