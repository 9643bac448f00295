/*
 * Maps one goods-reception record to the recepcao_mercadorias table through JPA and Hibernate
 * annotations placed on the getters, so Hibernate reads and writes state through these accessors.
 * It links purchase orders through a join table, owns its reception items and observation/critique
 * rows (they are saved and deleted with it), and references a third-party invoice that is also
 * cascaded. The query-finder and dynamic-report annotations attach display labels and property
 * paths to each mapped getter. The timestamp in data_atualizacao is the version column for
 * optimistic locking.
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

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "recepcao_mercadorias")
@QueryClassFinder(name = "Recepção de Mercadorias")
@DinamycReportClass(name = "Recepcao Mercadorias")
public class RecepcaoMercadorias implements Serializable {

	/**
	 * Stays null on a new instance until persist assigns it from the GEN_recepcao_mercadorias
	 * sequence.
	 */
	private Long identificador;
	private Date dataEntradaSaida;
	/**
	 * Raw list whose elements are OrdemCompra, as declared by targetEntity on the getter; the
	 * constructor fills it with an empty list.
	 */
	private List ordemCompra;
	/**
	 * The item side owns the foreign key (mappedBy "recepcaoMercadoria"), so each added item must
	 * also point back to this reception, or the column stays unset.
	 */
	private List<ItemRecepcaoMercadorias> itemRecepcao = new ArrayList<ItemRecepcaoMercadorias>();
	private Usuario usuario;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Kept as a Short flag rather than a boolean; the constructor starts it at 0.
	 */
	private Short notaImpXml;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	/**
	 * Mapped from the child property "recepcaoMercadorias", spelled differently from the items'
	 * back-reference, so each child type needs its own property name to match.
	 */
	private List<ObsCriticasRecepcaoMercadorias> obsCriticas = new ArrayList<ObsCriticasRecepcaoMercadorias>();
	
	/**
	 * Both the purchase-order list and the XML flag start non-null, so callers can add orders or
	 * read the flag before any load or set.
	 */
	public RecepcaoMercadorias() {
		super();
		ordemCompra = new ArrayList();
		notaImpXml = 0;
	}

	@Id
	@Column(name = "ID_recepcao_mercadorias", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_recepcao_mercadorias")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") }) 
	@DinamycReportMethods(name = "Id. Recepcao Mercadorias")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	@Column(name = "data_entrada")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntradaSaida", name = "Data de Entrada/Saída") })
	@DinamycReportMethods(name = "Data Entrada/Saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	/**
	 * Cascades merge, refresh and save-update but never delete, so deleting a reception leaves the
	 * purchase orders themselves in place; the list is loaded by a separate select on first
	 * access.
	 */
	@OneToMany(fetch = FetchType.LAZY, targetEntity = OrdemCompra.class, cascade = { CascadeType.MERGE, CascadeType.REFRESH})
	@Cascade( { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(	name = "rec_mercadorias_ordem_compra",
				joinColumns = { @JoinColumn(name = "id_rec_mercadorias") },
				inverseJoinColumns = { @JoinColumn(name = "id_ordem_compra") })
	@DinamycReportMethods(name = "Ordem Compra")
	@Fetch(FetchMode.SELECT)
	@ForeignKey(name = "FK_rec_merc_oc_rec_merc", inverseName = "FK_rec_merc_oc_oc")
	public List getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(List ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	/**
	 * With delete-orphan, removing an item from this list deletes its row on flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "recepcaoMercadoria", cascade = CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item")
	public List<ItemRecepcaoMercadorias> getItemRecepcao() {
		return itemRecepcao;
	}

	/**
	 * On a managed entity, keep and change the list Hibernate loaded instead of handing it a new
	 * one: Hibernate rejects a delete-orphan collection that is no longer referenced.
	 */
	public void setItemRecepcao(List<ItemRecepcaoMercadorias> itemRecepcao) {
		this.itemRecepcao = itemRecepcao;
	}
	
	/**
	 * Lazy proxy: reading the user's fields after the session closes raises a lazy initialization
	 * error.
	 */
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "id_usuario")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuário")})
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_RECEPCAO_MERCADORIAS_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")	
	@ForeignKey(name = "FK_RECEPCAO_MERCADORIAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Hibernate advances this timestamp on each update and checks it in the WHERE clause, so
	 * saving a stale copy fails with an optimistic-lock error instead of overwriting newer data.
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
	
	/**
	 * Not mapped to a column; it returns the same value as getIdentificador, so it is null for an
	 * unsaved reception.
	 */
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}
	
	/**
	 * Cascade ALL on this many-to-one also carries deletes, so removing a reception removes its
	 * linked third-party invoice as well; the query paths let searches filter by the invoice's
	 * supplier data.
	 */
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "id_nota_terceiros")
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@QueryFieldsFinder(fields = { 			
			@QueryFieldFinder(field = "notaFiscalTerceiros.numeroNota", name = "Nr. Nota"),
			@QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.identificador", name = "Identificador Fornecedor"),			
			@QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.nome", name = "Nome Fornecedor"),
			@QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.nomeFantasia", name = "Nome Fantasia Fornecedor"),
			@QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name = "CNPJ Fornecedor"),
			@QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst", name = "Insc. Estadual Fornecedor") })	
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_RECEPCAO_MERCADORIAS_NT")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}
	
	@Column(name = "nota_imp_xml")
	@DinamycReportMethods(name = "Nota Imp. XML")
	public Short getNotaImpXml() {
		return notaImpXml;
	}

	public void setNotaImpXml(Short notaImpXml) {
		this.notaImpXml = notaImpXml;
	}
	
	/**
	 * Same ownership rule as the items: each observation must reference this reception, and
	 * dropping one from the list deletes it.
	 */
	@OneToMany(mappedBy = "recepcaoMercadorias", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Observacoes e Criticas")
	public List<ObsCriticasRecepcaoMercadorias> getObsCriticas() {
		return obsCriticas;
	}

	public void setObsCriticas(List<ObsCriticasRecepcaoMercadorias> obsCriticas) {
		this.obsCriticas = obsCriticas;
	}

}
