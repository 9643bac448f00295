/*
 * Maps one import process to the processo_importacao table through JPA with property access. The
 * persistence provider therefore reads and writes state through the getter/setter pairs, and the
 * mapping annotations sit on the getters rather than the fields. Most members are plain pairs:
 * scalar columns for dates, text and amounts; lazy many-to-one links to lookup and party entities;
 * two one-to-many lists kept in join tables; and one child list owned by the child side. Amounts
 * and lists start initialized, so a new instance can be filled and saved without null checks.
 * Equality and hashing rest on the generated identifier alone.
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
@Table(name = "processo_importacao")
@QueryClassFinder(name = "Processo Importacao")
@DinamycReportClass(name = "Processo Importacao")
public class ProcessoImportacao  implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	private Date dataEmbarque;
	private Date dataChegadaPorto; 
	private Date dataFabrica;
	private StatusFisicoImportacao statusFisico;
	private StatusFinanceiroImportacao statusFinanceiro;
	private StatusDocImportacao statusDocumentacao;
	private UnidadeFatFornecedor unidadeFatFornecedor;
	
	private Date dataEncerramento;
	private NotaFiscalPropria nfEntrada;
	private Pessoa despachante;
	private String observacao;
	private String observacaoVinculada;
	
	private Pessoa ciaMaritima;
	private String navio;
	private String bl;
	private String invoice;
	private String nrDI;
	private Date dataRegistroDI;
	
	/**
	 * Amounts start at 0.0, so the non-nullable valor, valor_frmm, valor_dolar and
	 * valor_dolar_enc_processo columns get a value even if the caller never sets one. Passing null
	 * to their setters removes that guarantee.
	 */
	private Double valor = 0.0;
	private Double valorFinal = 0.0;
	
	private Moeda moeda;
	private CotacaoMoeda cotacaoMoeda;
	
	private String desembaracoAduaneiro;
	private Date dataDesembaracoAduaneiro;
	
	private Double valorFRMM = 0.0;
	
	/**
	 * Lists start empty so callers can add items directly without a null check. Each list setter
	 * stores the given list reference as it is.
	 */
	private List<OrdemCompra> ordensCompra = new ArrayList<>();
	
	private TipoIntermedioImportacao tipoIntermedio;
	
	private TipoTransporteImportacao tipoTransporte;
	
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private Double valorDolar = 0.0;
	private Double valorDolarEncProcesso = 0.0;
	
	private UnidadeFederativa uf;
	
	private List<DadosContainer> dadosContainer = new ArrayList<DadosContainer>();
	
	private String numeroControle;
	
	/**
	 * The key is drawn from the GEN_processo_importacao sequence when the entity is persisted, so
	 * it stays null on a new instance until the save. Both equals and hashCode depend on it.
	 */
	@Id
	@Column(name = "id_processo_importacao")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_processo_importacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TemporalType.DATE stores only the date part, so any time of day set here is lost after a
	 * save and reload. The same holds for every other Date column mapped this way.
	 */
	@Column(name="DATA_CADASTRO")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods (name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * As the version attribute, this timestamp is advanced by the provider on each update and
	 * checked for optimistic locking. A save carrying an older value than the row fails instead of
	 * overwriting it, so callers normally leave it alone.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods (name = "Data Atualiza\u00e7\u00e3o")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * With lazy fetching, the getter may hand back an uninitialized proxy, and reading its fields
	 * once the session is closed fails. The same applies to every lazy many-to-one link in this
	 * class.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey(name="FK_PROCESSO_IMP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "descricao", length = 150)
	@DinamycReportMethods (name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name="data_embarque")
	@DinamycReportMethods (name = "Data Embarque")
	@Temporal(value = TemporalType.DATE)
	public Date getDataEmbarque() {
		return dataEmbarque;
	}
	public void setDataEmbarque(Date dataEmbarque) {
		this.dataEmbarque = dataEmbarque;
	}
	
	@Column(name="data_chegada_porto")
	@DinamycReportMethods (name = "Data Chegada Porto")
	@Temporal(value = TemporalType.DATE)
	public Date getDataChegadaPorto() {
		return dataChegadaPorto;
	}
	public void setDataChegadaPorto(Date dataChegadaPorto) {
		this.dataChegadaPorto = dataChegadaPorto;
	}
	
	@Column(name="data_fabrica")
	@DinamycReportMethods (name = "Data Fabrica")
	@Temporal(value = TemporalType.DATE)
	public Date getDataFabrica() {
		return dataFabrica;
	}
	public void setDataFabrica(Date dataFabrica) {
		this.dataFabrica = dataFabrica;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_STATUS_FISICO")
	@DinamycReportMethods (name = "Status Fisico")
	@ForeignKey(name="FK_PROCESSO_IMP_STATUS_FISICO")
	public StatusFisicoImportacao getStatusFisico() {
		return statusFisico;
	}
	public void setStatusFisico(StatusFisicoImportacao statusFisico) {
		this.statusFisico = statusFisico;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_STATUS_FINANCEIRO")
	@DinamycReportMethods (name = "Status Financeiro")
	@ForeignKey(name="FK_PROCESSO_IMP_STATUS_FINANC")
	public StatusFinanceiroImportacao getStatusFinanceiro() {
		return statusFinanceiro;
	}
	public void setStatusFinanceiro(StatusFinanceiroImportacao statusFinanceiro) {
		this.statusFinanceiro = statusFinanceiro;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_STATUS_DOC")
	@DinamycReportMethods (name = "Status Documentacao")
	@ForeignKey(name="FK_PROCESSO_IMP_STATUS_DOC")
	public StatusDocImportacao getStatusDocumentacao() {
		return statusDocumentacao;
	}
	public void setStatusDocumentacao(StatusDocImportacao statusDocumentacao) {
		this.statusDocumentacao = statusDocumentacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
	@DinamycReportMethods (name = "Unidade Fat Fornecedor")
	@ForeignKey(name="FK_PROCESSO_IMP_UNID_FAT_FORN")
	public UnidadeFatFornecedor getUnidadeFatFornecedor() {
		return unidadeFatFornecedor;
	}
	public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
		this.unidadeFatFornecedor = unidadeFatFornecedor;
	}
	
	@Column(name = "data_encerramento")
	@DinamycReportMethods (name = "Data Encerramento")
	@Temporal(value = TemporalType.DATE)
	public Date getDataEncerramento() {
		return dataEncerramento;
	}
	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}
	
	/**
	 * Despachante and ciaMaritima both point at Pessoa and are told apart only by their join
	 * columns.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_DESPACHANTE")
	@DinamycReportMethods (name = "Despachante")
	@ForeignKey(name="FK_PROCESSO_IMP_PESSOA_DESPACH")
	public Pessoa getDespachante() {
		return despachante;
	}
	public void setDespachante(Pessoa despachante) {
		this.despachante = despachante;
	}
	
	@Column(name = "OBSERVACAO", length=1000)
	@DinamycReportMethods (name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name = "OBSERVACAO_VINC", length=1000)
	@DinamycReportMethods (name = "Observacao Vinculada")
	public String getObservacaoVinculada() {
		return observacaoVinculada;
	}
	public void setObservacaoVinculada(String observacaoVinculada) {
		this.observacaoVinculada = observacaoVinculada;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_CIA_MARITIMA")
	@DinamycReportMethods (name = "Cia Maritima")
	@ForeignKey(name="FK_PROCESSO_IMP_PESSOA_CIA_MAR")
	public Pessoa getCiaMaritima() {
		return ciaMaritima;
	}
	public void setCiaMaritima(Pessoa ciaMaritima) {
		this.ciaMaritima = ciaMaritima;
	}
	
	@Column(name = "navio", length = 100)
	@DinamycReportMethods (name = "Navio")
	public String getNavio() {
		return navio;
	}
	public void setNavio(String navio) {
		this.navio = navio;
	}
	
	@Column(name="BL", length=50)
	@DinamycReportMethods (name = "BL")
	public String getBl() {
		return bl;
	}
	public void setBl(String bl) {
		this.bl = bl;
	}
	
	@Column(name="invoice", length=50)
	@DinamycReportMethods (name = "Invoice")
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	
	@Column(name = "nr_di", length = 50)
	@DinamycReportMethods (name = "Nr DI")
	public String getNrDI() {
		return nrDI;
	}
	public void setNrDI(String nrDI) {
		this.nrDI = nrDI;
	}
	
	@Column(name = "data_registro_di")
	@DinamycReportMethods (name = "Data Registro DI")
	@Temporal(value = TemporalType.DATE)
	public Date getDataRegistroDI() {
		return dataRegistroDI;
	}
	public void setDataRegistroDI(Date dataRegistroDI) {
		this.dataRegistroDI = dataRegistroDI;
	}
	
	@Column(name = "valor", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods (name = "Valor")
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@Column(name = "valor_final", scale = 15, precision = 6)
	@DinamycReportMethods (name = "Valor Final")
	public Double getValorFinal() {
		return valorFinal;
	}
	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_moeda")
	@DinamycReportMethods (name = "Moeda")
	@ForeignKey(name="FK_PROCESSO_IMP_ID_MOEDA")
	public Moeda getMoeda() {
		return moeda;
	}
	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cotacao_moeda")
	@DinamycReportMethods (name = "Cotacao Moeda")
	@ForeignKey(name="FK_PROCESSO_IMP_COTACAO_MOEDA")
	public CotacaoMoeda getCotacaoMoeda() {
		return cotacaoMoeda;
	}
	public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
		this.cotacaoMoeda = cotacaoMoeda;
	}
	
	@Column(name = "desembaraco_aduaneiro", length = 200)
	@DinamycReportMethods (name = "Desembaraco Aduaneiro")
	public String getDesembaracoAduaneiro() {
		return desembaracoAduaneiro;
	}
	public void setDesembaracoAduaneiro(String desembaracoAduaneiro) {
		this.desembaracoAduaneiro = desembaracoAduaneiro;
	}
	
	@Column(name = "data_desembaraco_ad")
	@DinamycReportMethods (name = "Data Desembaraco Aduaneiro")
	@Temporal(value = TemporalType.DATE)
	public Date getDataDesembaracoAduaneiro() {
		return dataDesembaracoAduaneiro;
	}
	public void setDataDesembaracoAduaneiro(Date dataDesembaracoAduaneiro) {
		this.dataDesembaracoAduaneiro = dataDesembaracoAduaneiro;
	}
	
	@Column(name = "valor_frmm", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods (name = "Valor FRMM")
	public Double getValorFRMM() {
		return valorFRMM;
	}
	public void setValorFRMM(Double valorFRMM) {
		this.valorFRMM = valorFRMM;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
	@DinamycReportMethods (name = "Nota Fiscal Entrada")
	@ForeignKey(name="FK_PROCESSO_IMP_NOTA_PROPRIA")
	public NotaFiscalPropria getNfEntrada() {
		return nfEntrada;
	}
	public void setNfEntrada(NotaFiscalPropria nfEntrada) {
		this.nfEntrada = nfEntrada;
	}
	
	/**
	 * Uses the description when one is set and otherwise falls back to Object's class-and-hash
	 * text, so the result is never null.
	 */
	@Override
	public String toString() {
		return (getDescricao() != null ? getDescricao().toString() : super.toString());
	}

	/**
	 * Compares by identifier only when both sides have one; if either is still unsaved, it falls
	 * back to Object identity, so two distinct new instances never match. Reading the key through
	 * getIdentificador rather than the field lets a lazy proxy of this entity compare by its real
	 * key.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ProcessoImportacao))
			return false;
		// For example, a loaded instance with id 7 and a new instance with a null id are unequal
		// even if every other field agrees. Two separately loaded copies with id 7 are equal.
		if (this.getIdentificador() == null || ((ProcessoImportacao) other).getIdentificador() == null)
			return super.equals(other);
		ProcessoImportacao castOther = (ProcessoImportacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash is built from the identifier alone, so every unsaved instance shares the hash of a
	 * null append, and the value changes once the id is assigned. An instance placed in a hash set
	 * before saving should be re-inserted after the save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * This one-to-many goes through a join table with no cascade, so each OrdemCompra must already
	 * be persisted. Removing one from the list deletes only its row in
	 * PROCESSO_IMPORTACAO_ORDEM_COMPR, not the order itself.
	 */
	@OneToMany
	@JoinTable(name="PROCESSO_IMPORTACAO_ORDEM_COMPR", joinColumns = @JoinColumn(name="ID_PROCESSO_IMPORTACAO"), inverseJoinColumns = @JoinColumn(name="ID_ORDEM_COMPRA")) 
	@DinamycReportMethods (name = "Ordens de Compra")
	@ForeignKey(name="FK_PROC_IMP_OC_PROC_IMP", inverseName="FK_PROC_IMP_OC_OC")
	public List<OrdemCompra> getOrdensCompra() {
		return ordensCompra;
	}
	public void setOrdensCompra(List<OrdemCompra> ordensCompra) {
		this.ordensCompra = ordensCompra;
	}
		
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_INTERMEDIO_IMPORTACAO")
	@DinamycReportMethods (name = "Tipo Intermedio Importacao")
	@ForeignKey(name="FK_PROCESSO_IMP_TIPO_INTERMEDIO")
	public TipoIntermedioImportacao getTipoIntermedio() {
		return tipoIntermedio;
	}
	public void setTipoIntermedio(TipoIntermedioImportacao tipoIntermedio) {
		this.tipoIntermedio = tipoIntermedio;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_TRANSP_IMPORTACAO")
	@DinamycReportMethods (name = "Tipo Transporte Importacao")
	@ForeignKey(name="FK_PROCESSO_IMP_TIPO_TRANP")
	public TipoTransporteImportacao getTipoTransporte() {
		return tipoTransporte;
	}
	public void setTipoTransporte(TipoTransporteImportacao tipoTransporte) {
		this.tipoTransporte = tipoTransporte;
	}
	
	/**
	 * Same join-table pattern as the purchase orders: titles are linked through
	 * PROCESSO_IMPORTACAO_TITULOS, not cascaded, and must already be persisted.
	 */
	@OneToMany()
	@JoinTable(name="PROCESSO_IMPORTACAO_TITULOS", joinColumns = @JoinColumn(name="ID_PROCESSO_IMPORTACAO"), inverseJoinColumns = @JoinColumn(name="ID_TITULO"))
	@DinamycReportMethods (name = "Titulos")
	@ForeignKey(name="FK_PROC_IMP_TIT_proc_imp", inverseName="FK_PROC_IMP_TIT_tit")
	public List<Titulo> getTitulos() {
		return titulos;
	}
	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}
	
	@Column(name = "valor_dolar", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods (name = "Valor Dolar")
	public Double getValorDolar() {
		return valorDolar;
	}
	public void setValorDolar(Double valorDolar) {
		this.valorDolar = valorDolar;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UF_ADUANEIRO")
	@DinamycReportMethods (name = "UF Aduaneiro")
	@ForeignKey(name="FK_PROCESSO_IMP_UF_ADUANEIRO")
	public UnidadeFederativa getUf() {
		return uf;
	}
	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}
	
	/**
	 * The child side owns this link through its processoImportacao property, so adding a
	 * DadosContainer here writes nothing unless that property also points to this process. Cascade
	 * ALL saves and deletes children with the process, and DELETE_ORPHAN deletes a child removed
	 * from the list. Change the loaded list in place rather than handing a new list to the setter,
	 * because Hibernate tracks orphans on the collection it manages.
	 */
	@OneToMany(mappedBy = "processoImportacao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods (name = "Dados Container")
	public List<DadosContainer> getDadosContainer() {
		return dadosContainer;
	}
	public void setDadosContainer(List<DadosContainer> dadosContainer) {
		this.dadosContainer = dadosContainer;
	}
	
	@Column(name = "valor_dolar_enc_processo", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods (name = "Valor Dolar encerramento processo")
	public Double getValorDolarEncProcesso() {
		return valorDolarEncProcesso;
	}
	public void setValorDolarEncProcesso(Double valorDolarEncProcesso) {
		this.valorDolarEncProcesso = valorDolarEncProcesso;
	}
	
	@Column(name="NUMERO_CONTROLE", length=20)
	@DinamycReportMethods (name = "Numero Controle")
	public String getNumeroControle() {
		return numeroControle;
	}
	public void setNumeroControle(String numeroControle) {
		this.numeroControle = numeroControle;
	}
	

	/**
	 * This field is declared here beside its accessors; with property access, its position among
	 * the fields has no effect on the mapping.
	 */
	private String referenciaMaritima;

	@Column(name = "REFERENCIA_MARITIMA", length = 100)
	@DinamycReportMethods(name = "Referencia Maritima")
	public String getReferenciaMaritima() {
		return referenciaMaritima;
	}

	public void setReferenciaMaritima(String referenciaMaritima) {
		this.referenciaMaritima = referenciaMaritima;
	}
}
