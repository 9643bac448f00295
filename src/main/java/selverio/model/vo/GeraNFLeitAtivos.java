/*
 * Maps gera_nf_lei_ativos, the header of a run that gathers asset readings, product prices and
 * contract rows. Each child points back to the header through its own geraNFLeiAtivos field. All
 * three lists are the inverse side, so a child joins the header only once that field is set on it,
 * and the header's cascades then decide what is saved or deleted with it. Readings cascade only
 * save-type operations, while prices and contract rows cascade everything with orphan removal. A
 * @Version timestamp guards against concurrent updates.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "gera_nf_lei_ativos")
@DinamycReportClass(name = "Geracao NF Leitura Ativos")
@QueryClassFinder(name = "Geracao NF Leitura Ativos")
public class GeraNFLeitAtivos implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Date dataLimite;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private NaturezaOperacao naturezaOperacao;
	private UnidadeFatCliente unidadeFatCliente;
	private RotaLeituraAtivos rotaLeituraAtivos;
	/**
	 * Starts at 0 for new instances. The column also allows null.
	 */
	private Short tipoPesquisaPreco = 0;

	/**
	 * The three lists start empty, so callers can add children to a new header without null
	 * checks. Keep changing these same list objects, because with orphan removal Hibernate tracks
	 * the collection instance it loaded.
	 */
	private List<LeituraProdAtivos> leiturasProdAtivos = new ArrayList<LeituraProdAtivos>();
	private List<GeraNFLeiAtivosProdPrecos> precosProdutos = new ArrayList<GeraNFLeiAtivosProdPrecos>();
	private List<GeraNFLeitAtivosContrato> geraNFLeitAtivosContrato = new ArrayList<GeraNFLeitAtivosContrato>();

	/** default constructor */
	public GeraNFLeitAtivos() {
	}

	@Id
	@Column(name = "ID_gera_nf_lei_ativos", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_gera_nf_lei_ativos")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stores the date part only, and both data_cadastro and data_limite may be null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")
	})
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy many-to-one. id_empresa has no nullable rule, so a header can be saved without an
	 * Empresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERA_NF_LEI_ATIVOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Optimistic lock: the provider stamps this value on each update and rejects a save made from
	 * a copy loaded before another update.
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

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza_operacao")
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_GERA_NF_LEI_ATIVOS_NAT_OPERA")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_fat_cliente")
	@DinamycReportMethods(name = "Unidade Fat. Cliente")
	@ForeignKey(name = "FK_GERA_NF_LEI_ATIVOS_UN_FAT_CL")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_rota_leitura_ativos")
	@DinamycReportMethods(name = "Rota Leitura Ativos")
	@ForeignKey(name = "FK_GERA_NF_LEI_ATIVOS_ROT_LE_AT")
	public RotaLeituraAtivos getRotaLeituraAtivos() {
		return rotaLeituraAtivos;
	}

	public void setRotaLeituraAtivos(RotaLeituraAtivos rotaLeituraAtivos) {
		this.rotaLeituraAtivos = rotaLeituraAtivos;
	}

	@Column(name = "tipo_pesquisa_preco")
	@DinamycReportMethods(name = "Tipo Pesquisa Preco")
	public Short getTipoPesquisaPreco() {
		return tipoPesquisaPreco;
	}

	public void setTipoPesquisaPreco(Short tipoPesquisaPreco) {
		this.tipoPesquisaPreco = tipoPesquisaPreco;
	}

	/**
	 * Cascades MERGE, PERSIST and SAVE_UPDATE only. Saving the header saves new readings in this
	 * list, but deleting the header or removing a reading from the list leaves the reading row in
	 * place.
	 */
	@OneToMany(mappedBy = "geraNFLeiAtivos")
	@Cascade( { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Leituras Produtos Ativos")
	public List<LeituraProdAtivos> getLeiturasProdAtivos() {
		return leiturasProdAtivos;
	}

	public void setLeiturasProdAtivos(List<LeituraProdAtivos> leiturasProdAtivos) {
		this.leiturasProdAtivos = leiturasProdAtivos;
	}

	/**
	 * Cascades ALL plus DELETE_ORPHAN. Deleting the header deletes its prices, and removing a
	 * price from this list deletes that row on flush. Replacing the list through setPrecosProdutos
	 * on a loaded header makes Hibernate report the old collection as no longer referenced, so
	 * clear and refill the list instead.
	 */
	@OneToMany(mappedBy = "geraNFLeiAtivos")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Precos Produtos")
	public List<GeraNFLeiAtivosProdPrecos> getPrecosProdutos() {
		return precosProdutos;
	}

	public void setPrecosProdutos(List<GeraNFLeiAtivosProdPrecos> precosProdutos) {
		this.precosProdutos = precosProdutos;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_limite")
	@DinamycReportMethods(name = "Data Limite")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLimite", name = "Data Limite")
	})
	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(Date dataLimite) {
		this.dataLimite = dataLimite;
	}

	/**
	 * Uses the same cascade as precosProdutos: contract rows are deleted with the header, or when
	 * they are removed from this list.
	 */
	@OneToMany(mappedBy = "geraNFLeiAtivos")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas Fiscais")
	public List<GeraNFLeitAtivosContrato> getGeraNFLeitAtivosContrato() {
		return geraNFLeitAtivosContrato;
	}

	/**
	 * On a loaded header, pass in the same list or change it in place, for the orphan-removal
	 * reason given on getPrecosProdutos.
	 */
	public void setGeraNFLeitAtivosContrato(
			List<GeraNFLeitAtivosContrato> geraNFLeitAtivosContrato) {
		this.geraNFLeitAtivosContrato = geraNFLeitAtivosContrato;
	}
}
