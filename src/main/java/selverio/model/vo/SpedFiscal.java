/*
 * Maps one SPED Fiscal generation setup to a row of the sped_fiscal table: the period, company,
 * version, inventory data and a set of Short switches for each record group, plus child
 * collections loaded through Hibernate. The @Id sits on a getter, so JPA uses property access:
 * every mapping annotation is on a getter, and Hibernate reads and writes state through the
 * getters and setters, not the fields. Identity for equals and hashCode rests only on
 * identificador. Most getters also carry display names for field search and dynamic reports.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.FetchType;
import javax.persistence.JoinTable;
@Entity
@Table(name = "sped_fiscal")
@DinamycReportClass(name = "SPED Fiscal")
public class SpedFiscal implements Serializable {

	/**
	 * Null until the entity is persisted, when the GEN_sped_fiscal sequence assigns it.
	 */
	private Long identificador;

	/**
	 * Stored as a DATE column, so any time of day set here is dropped on save and comes back as
	 * midnight.
	 */
	private Date dataInicial;

	private Date dataFinal;

	private Short tipoArquivo;

	private MotInventarioSped motInventarioSped;

	private Date dataInventario;

	private VersaoSpedFiscal versaoSpedFiscal;

	private Short tipoInventario;

	private Empresa empresa;

	/**
	 * Starts as an empty list, so a new instance can take children without a null check; the
	 * setter can still put null here.
	 */
	private List<InventarioSped> inventarioSped = new ArrayList<InventarioSped>();

	private OutrasInfSpedFiscal outrasInfSped;

	private Short tipoBusca;

	private Short gerarBlocoK;

	private List<EstoqueEscrituradoSped> estoqueEscrituradoSped = new ArrayList<EstoqueEscrituradoSped>();

	private Short agruparComunProduacao;

	/**
	 * Also set to 0 in the constructor; 0 reaches a Short through constant narrowing and boxing.
	 */
	private Short gerarApuracaoIcmsDifal = 0;
	/**
	 * Left null by the constructor, unlike the other switches, so readers must handle null as well
	 * as 0 and 1.
	 */
	private Short utilizarCodAuxProduto;
	private String nrAutorizacaoDocFiscalFormularioSeguranca;
	private List<SpedFiscalOperacaoPagEletronico> operacoesPagEletronico = new ArrayList<SpedFiscalOperacaoPagEletronico>();
	private List<SpedFiscalOperacaoDebCred> operacoesCartaoDebitoCredito = new ArrayList<SpedFiscalOperacaoDebCred>();

	/**
	 * Gives the general switches a default of 0, while the per-record switches declared further
	 * down default to 1 through their initialisers. A new instance therefore has Bloco K off but
	 * C100 to K300 on.
	 */
	public SpedFiscal() {

		this.gerarBlocoK = 0;
		this.agruparComunProduacao = 0;
		this.gerarApuracaoIcmsDifal = 0;
		this.tipoArquivo = 0;
		this.tipoInventario = 0;
		this.tipoBusca = 0;

	}

	@Id
	@Column(name = "ID_sped_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sped_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. SPED Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_inicial")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "tipo_arquivo")
	@DinamycReportMethods(name = "Tipo Arquivo")
	public Short getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	@Column(name = "data_inventario")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInventario", name = "Data Inventario") })
	@DinamycReportMethods(name = "Data Inventario")
	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	@ManyToOne
	@JoinColumn(name = "ID_mot_INV_SPED")
	@ForeignKey(name="FK_SPED_FISCAL_MOT_INV_SPED")
	@DinamycReportMethods(name = "Mot. Inventario SPED")
	public MotInventarioSped getMotInventarioSped() {
		return motInventarioSped;
	}

	/**
	 * Stores the chosen inventory motive. The relation is many-to-one, so many setups can share
	 * one motive row.
	 */
	public void setMotInventarioSped(MotInventarioSped tipoInventarioSped) {
		this.motInventarioSped = tipoInventarioSped;
	}

	@ManyToOne
	@JoinColumn(name = "id_versao_sped_fiscal")
	@ForeignKey(name="FK_SPED_FISCAL_VER_SPED_FISCAL")
	@DinamycReportMethods(name = "Versao SPED Fiscal")
	public VersaoSpedFiscal getVersaoSpedFiscal() {
		return versaoSpedFiscal;
	}

	public void setVersaoSpedFiscal(VersaoSpedFiscal versaoSpedFiscal) {
		this.versaoSpedFiscal = versaoSpedFiscal;
	}

	/**
	 * Two setups are equal when their identificadores are equal. Two unsaved instances, both with
	 * a null id, are therefore equal to each other. The id is read through getIdentificador rather
	 * than the field, so a lazy Hibernate proxy, such as the one behind spedFiscalAnterior, still
	 * yields its real id. The instanceof test lets such proxy subclasses pass.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SpedFiscal)) {
			return false;
		} else {
			SpedFiscal vo = (SpedFiscal) obj;
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		}
	}

	/**
	 * Built from the same single value as equals, which keeps the two consistent. The hash changes
	 * when the sequence assigns the id on save, so an unsaved instance placed in a hashed set will
	 * not be found there after the save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_inventario")
	@DinamycReportMethods(name = "Tipo Inventario")
	public Short getTipoInventario() {
		return tipoInventario;
	}

	public void setTipoInventario(Short tipoInventario) {
		this.tipoInventario = tipoInventario;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name="FK_SPED_FISCAL_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * InventarioSped holds the foreign key (mappedBy), so each child must have its spedFiscal set
	 * or the link is not written. CascadeType.ALL with DELETE_ORPHAN saves and deletes children
	 * together with this row, and removing an item from the list deletes that child. Hibernate
	 * tracks the loaded collection instance for orphan removal, so change its contents rather than
	 * swapping in a new list through the setter.
	 */
	@OneToMany(mappedBy = "spedFiscal")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Inventario SPED")
	public List<InventarioSped> getInventarioSped() {
		return inventarioSped;
	}

	public void setInventarioSped(List<InventarioSped> inventarioSped) {
		this.inventarioSped = inventarioSped;
	}

	/**
	 * The other side owns the join column here too, and JPA cascade ALL persists, merges and
	 * removes the related row along with this one. It carries no orphan removal, so setting null
	 * here does not by itself delete the old row.
	 */
	@OneToOne(mappedBy = "spedFiscal", cascade = javax.persistence.CascadeType.ALL)
	@DinamycReportMethods(name = "Outras Informacoes SPED")
	public OutrasInfSpedFiscal getOutrasInfSped() {
		return outrasInfSped;
	}

	public void setOutrasInfSped(OutrasInfSpedFiscal outrasInfSped) {
		this.outrasInfSped = outrasInfSped;
	}

	@Column(name = "tipo_busca")
	@DinamycReportMethods(name = "Tipo Busca")
	public Short getTipoBusca() {
		return tipoBusca;
	}

	public void setTipoBusca(Short tipoBusca) {
		this.tipoBusca = tipoBusca;
	}

	/**
	 * Together with agruparComunProduacao and tipoLeiauteBlocoK, this switch governs Bloco K,
	 * while K230 to K300 each have their own switch further down.
	 */
	@Column(name = "GERAR_BLOCO_K")
	@DinamycReportMethods(name = "Gerar Bloco K")
	public Short getGerarBlocoK() {
		return gerarBlocoK;
	}

	public void setGerarBlocoK(Short gerarBlocoK) {
		this.gerarBlocoK = gerarBlocoK;
	}

	/**
	 * Uses the same ownership and cascade rules as inventarioSped: a child without its spedFiscal
	 * is not linked, and a child dropped from the list is deleted.
	 */
	@OneToMany(mappedBy = "spedFiscal")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Estoque Escriturado SPED")
	public List<EstoqueEscrituradoSped> getEstoqueEscrituradoSped() {
		return estoqueEscrituradoSped;
	}

	public void setEstoqueEscrituradoSped(List<EstoqueEscrituradoSped> estoqueEscrituradoSped) {
		this.estoqueEscrituradoSped = estoqueEscrituradoSped;
	}

	@Column(name = "agrupar_com_producao")
	@DinamycReportMethods(name = "Agrupar Comunicado Producao Bloco K")
	public Short getAgruparComunProduacao() {
		return agruparComunProduacao;
	}

	public void setAgruparComunProduacao(Short agruparComunProduacao) {
		this.agruparComunProduacao = agruparComunProduacao;
	}

	@Column(name = "gerar_ap_icms_difal")
	@DinamycReportMethods(name = "Gerar Apuracao Icms Difal")
	public Short getGerarApuracaoIcmsDifal() {
		return gerarApuracaoIcmsDifal;
	}

	public void setGerarApuracaoIcmsDifal(Short gerarApuracaoIcmsDifal) {
		this.gerarApuracaoIcmsDifal = gerarApuracaoIcmsDifal;
	}

	/**
	 * Declared mid-class, but under property access its position does not matter: the getter below
	 * is what gets mapped.
	 */
	private Short gerarBlocoC110 = 1;
	/**
	 * Left null on a new instance, because neither an initialiser nor the constructor sets it.
	 */
	private Short utilizarUnidadeXML;

	@Column(name = "GERAR_BLOCO_C110")
	@DinamycReportMethods(name = "Gerar Bloco C110")
	public Short getGerarBlocoC110() {
		return gerarBlocoC110;
	}

	public void setGerarBlocoC110(Short gerarBlocoC110) {
		this.gerarBlocoC110 = gerarBlocoC110;
	}

	@Column(name = "UTILIZAR_UNIDADE_XML")
	@DinamycReportMethods(name = "Utilizar Unidade XML")
	public Short getUtilizarUnidadeXML() {
		return utilizarUnidadeXML;
	}

	public void setUtilizarUnidadeXML(Short utilizarUnidadeXML) {
		this.utilizarUnidadeXML = utilizarUnidadeXML;
	}

	private List<SpedFiscalControleCreditoFiscal> spedFiscalControleCreditoFiscal = new ArrayList<SpedFiscalControleCreditoFiscal>();
	private List<SpedFiscalExportacao> spedFiscalExportacao = new ArrayList<SpedFiscalExportacao>();
	private List<SpedFiscalValorAgregado> spedFiscalValorAgregado = new ArrayList<SpedFiscalValorAgregado>();

	/**
	 * Loaded only on first access, so reading this list after the Hibernate session closes can
	 * raise a LazyInitializationException. No cascade is declared, so these children must be saved
	 * and deleted through their own persistence calls.
	 */
	@OneToMany(mappedBy = "spedFiscal", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Sped Fiscal Controle Credito Fiscal")
	public List<SpedFiscalControleCreditoFiscal> getSpedFiscalControleCreditoFiscal() {
		return spedFiscalControleCreditoFiscal;
	}

	public void setSpedFiscalControleCreditoFiscal(List<SpedFiscalControleCreditoFiscal> spedFiscalControleCreditoFiscal) {
		this.spedFiscalControleCreditoFiscal = spedFiscalControleCreditoFiscal;
	}

	/**
	 * Uses the same lazy, non-cascading mapping as the credit-control list above, with the child
	 * holding the foreign key.
	 */
	@OneToMany(mappedBy = "spedFiscal", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Sped Fiscal Exportacao")
	public List<SpedFiscalExportacao> getSpedFiscalExportacao() {
		return spedFiscalExportacao;
	}

	public void setSpedFiscalExportacao(List<SpedFiscalExportacao> spedFiscalExportacao) {
		this.spedFiscalExportacao = spedFiscalExportacao;
	}

	/**
	 * Uses the same lazy, non-cascading mapping, so saving this setup writes none of these rows.
	 */
	@OneToMany(mappedBy = "spedFiscal", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Sped Fiscal Valor Agregado")
	public List<SpedFiscalValorAgregado> getSpedFiscalValorAgregado() {
		return spedFiscalValorAgregado;
	}

	public void setSpedFiscalValorAgregado(List<SpedFiscalValorAgregado> spedFiscalValorAgregado) {
		this.spedFiscalValorAgregado = spedFiscalValorAgregado;
	}

	/**
	 * Each per-record switch below starts at 1, meaning that record is generated on a new setup
	 * unless a caller stores something else.
	 */
	private Short gerarBlocoC100 = 1;
	private Short gerarBlocoC101 = 1;
	private Short gerarBlocoC140 = 1;
	private Short gerarBlocoC170 = 1;
	private Short gerarBlocoC190 = 1;
	private Short gerarBlocoK230 = 1;
	private Short gerarBlocoK250 = 1;
	private Short gerarBlocoK270 = 1;
	private Short gerarBlocoK290 = 1;
	private Short gerarBlocoK300 = 1;
	/**
	 * Starts at 0 through its initialiser, since the constructor does not touch it.
	 */
	private Short tipoLeiauteBlocoK = 0;
	/**
	 * Points to another row of the same table through ID_SPED_FISCAL_ANTERIOR and loads lazily.
	 * Following the chain back one setup at a time costs one query per step.
	 */
	private SpedFiscal spedFiscalAnterior;
	/**
	 * Unlike the lists mapped by the child, this one is owned here through a join table, so its
	 * contents decide the rows of SPED_FISCAL_CORR_ESTOQUE_ANT.
	 */
	private List<CorrecaoEstoqueSped> correcoesEstoqueAnt = new ArrayList<CorrecaoEstoqueSped>();

	@Column(name = "GERAR_BLOCO_C100")
	@DinamycReportMethods(name = "Gerar Bloco C100")
	public Short getGerarBlocoC100() {
		return gerarBlocoC100;
	}

	public void setGerarBlocoC100(Short gerarBlocoC100) {
		this.gerarBlocoC100 = gerarBlocoC100;
	}

	@Column(name = "GERAR_BLOCO_C101")
	@DinamycReportMethods(name = "Gerar Bloco C101")
	public Short getGerarBlocoC101() {
		return gerarBlocoC101;
	}

	public void setGerarBlocoC101(Short gerarBlocoC101) {
		this.gerarBlocoC101 = gerarBlocoC101;
	}

	@Column(name = "GERAR_BLOCO_C140")
	@DinamycReportMethods(name = "Gerar Bloco C140")
	public Short getGerarBlocoC140() {
		return gerarBlocoC140;
	}

	public void setGerarBlocoC140(Short gerarBlocoC140) {
		this.gerarBlocoC140 = gerarBlocoC140;
	}

	@Column(name = "GERAR_BLOCO_C170")
	@DinamycReportMethods(name = "Gerar Bloco C170")
	public Short getGerarBlocoC170() {
		return gerarBlocoC170;
	}

	public void setGerarBlocoC170(Short gerarBlocoC170) {
		this.gerarBlocoC170 = gerarBlocoC170;
	}

	@Column(name = "GERAR_BLOCO_C190")
	@DinamycReportMethods(name = "Gerar Bloco C190")
	public Short getGerarBlocoC190() {
		return gerarBlocoC190;
	}

	public void setGerarBlocoC190(Short gerarBlocoC190) {
		this.gerarBlocoC190 = gerarBlocoC190;
	}

	@Column(name = "GERAR_BLOCO_K230")
	@DinamycReportMethods(name = "Gerar Bloco K230")
	public Short getGerarBlocoK230() {
		return gerarBlocoK230;
	}

	public void setGerarBlocoK230(Short gerarBlocoK230) {
		this.gerarBlocoK230 = gerarBlocoK230;
	}

	@Column(name = "GERAR_BLOCO_K250")
	@DinamycReportMethods(name = "Gerar Bloco K250")
	public Short getGerarBlocoK250() {
		return gerarBlocoK250;
	}

	public void setGerarBlocoK250(Short gerarBlocoK250) {
		this.gerarBlocoK250 = gerarBlocoK250;
	}

	@Column(name = "GERAR_BLOCO_K270")
	@DinamycReportMethods(name = "Gerar Bloco K270")
	public Short getGerarBlocoK270() {
		return gerarBlocoK270;
	}

	public void setGerarBlocoK270(Short gerarBlocoK270) {
		this.gerarBlocoK270 = gerarBlocoK270;
	}

	@Column(name = "GERAR_BLOCO_K290")
	@DinamycReportMethods(name = "Gerar Bloco K290")
	public Short getGerarBlocoK290() {
		return gerarBlocoK290;
	}

	public void setGerarBlocoK290(Short gerarBlocoK290) {
		this.gerarBlocoK290 = gerarBlocoK290;
	}

	@Column(name = "GERAR_BLOCO_K300")
	@DinamycReportMethods(name = "Gerar Bloco K300")
	public Short getGerarBlocoK300() {
		return gerarBlocoK300;
	}

	public void setGerarBlocoK300(Short gerarBlocoK300) {
		this.gerarBlocoK300 = gerarBlocoK300;
	}

	@Column(name = "TIPO_LEIAUTE_BLOCO_K")
	@DinamycReportMethods(name = "Tipo Leiaute Bloco K")
	public Short getTipoLeiauteBlocoK() {
		return tipoLeiauteBlocoK;
	}

	public void setTipoLeiauteBlocoK(Short tipoLeiauteBlocoK) {
		this.tipoLeiauteBlocoK = tipoLeiauteBlocoK;
	}

	/**
	 * Being lazy, this returns an uninitialised proxy until it is touched, and that is why equals
	 * reads ids through the getter.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL_ANTERIOR")
	@ForeignKey(name = "FK_SPED_FIS_SPED_FISCAL_ANTERI")
	@DinamycReportMethods(name = "Sped Fiscal Anterior")
	public SpedFiscal getSpedFiscalAnterior() {
		return spedFiscalAnterior;
	}

	public void setSpedFiscalAnterior(SpedFiscal spedFiscalAnterior) {
		this.spedFiscalAnterior = spedFiscalAnterior;
	}

	/**
	 * Has no mappedBy, so Hibernate rewrites the join-table rows from this list on flush: adding
	 * or removing an item adds or removes only the link, not the CorrecaoEstoqueSped row. Nothing
	 * cascades, so each correction must already be persisted before it is linked.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SPED_FISCAL_CORR_ESTOQUE_ANT", joinColumns = {@JoinColumn(name = "ID_sped_fiscal")}, inverseJoinColumns = {@JoinColumn(name = "ID_CORRECAO_ESTOQUE_SPED")})
	@ForeignKey(name = "FK_SPED_FISCAL_CORR_ESTOQ_ANT_1", inverseName = "FK_SPED_FISCAL_CORR_ESTOQ_ANT_2")
	@DinamycReportMethods(name = "Correcoes Estoque Ant")
	public List<CorrecaoEstoqueSped> getCorrecoesEstoqueAnt() {
		return correcoesEstoqueAnt;
	}

	public void setCorrecoesEstoqueAnt(List<CorrecaoEstoqueSped> correcoesEstoqueAnt) {
		this.correcoesEstoqueAnt = correcoesEstoqueAnt;
	}
	/**
	 * Has a column mapping but no report label, so it reaches the database without showing up in
	 * dynamic reports.
	 */
	@Column(name = "UTILIZAR_COD_AUX_PRODUTO")
	public Short getUtilizarCodAuxProduto() {
		return utilizarCodAuxProduto;
	}

	public void setUtilizarCodAuxProduto(Short utilizarCodAuxProduto) {
		this.utilizarCodAuxProduto = utilizarCodAuxProduto;
	}

	/**
	 * The column holds at most 60 characters, and a longer value fails or is cut off by the
	 * database when flushed.
	 */
	@Column(name = "NR_AUT_DOC_FISC_FORM_SEG", length = 60)
	public String getNrAutorizacaoDocFiscalFormularioSeguranca() {
		return nrAutorizacaoDocFiscalFormularioSeguranca;
	}

	public void setNrAutorizacaoDocFiscalFormularioSeguranca(String nrAutorizacaoDocFiscalFormularioSeguranca) {
		this.nrAutorizacaoDocFiscalFormularioSeguranca = nrAutorizacaoDocFiscalFormularioSeguranca;
	}

	/**
	 * The child side owns the foreign key and nothing cascades, so each operation is linked by
	 * setting its spedFiscal and saved on its own. A OneToMany defaults to lazy fetching.
	 */
	@OneToMany(mappedBy = "spedFiscal")
	public List<SpedFiscalOperacaoPagEletronico> getOperacoesPagEletronico() {
		return operacoesPagEletronico;
	}

	public void setOperacoesPagEletronico(List<SpedFiscalOperacaoPagEletronico> operacoesPagEletronico) {
		this.operacoesPagEletronico = operacoesPagEletronico;
	}

	/**
	 * Follows the same rules as the electronic-payment list: the child owns the link, no cascade
	 * applies, and loading is lazy by default.
	 */
	@OneToMany(mappedBy = "spedFiscal")
	public List<SpedFiscalOperacaoDebCred> getOperacoesCartaoDebitoCredito() {
		return operacoesCartaoDebitoCredito;
	}

	public void setOperacoesCartaoDebitoCredito(List<SpedFiscalOperacaoDebCred> operacoesCartaoDebitoCredito) {
		this.operacoesCartaoDebitoCredito = operacoesCartaoDebitoCredito;
	}

}
