/*
 * Maps one ApuracidadeEstoque record to the APURACIDADE_ESTOQUE table through Hibernate property
 * access: the mapping annotations sit on the getters, so Hibernate reads and writes state through
 * the getter and setter pairs rather than the fields. The record links to its company, stock and
 * cost centres, species filters, fiscal notes, operation natures, payment terms and document
 * situation. Through cascades it carries its item lines and the linked ImplantacaoSaldos and
 * Requisicao. equals and hashCode rest only on the sequence-generated identificador, and the
 * update timestamp serves as the optimistic-lock version.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACIDADE_ESTOQUE")
@QueryClassFinder(name = "Apuracidade de Estoque")
@DinamycReportClass(name = "Apuracidade de Estoque")
public class ApuracidadeEstoque implements Serializable {

	/**
	 * Null until Hibernate assigns it from the GEN_APURACIDADE_ESTOQUE sequence on save; equals
	 * and hashCode depend on it alone.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Date dataApuracidadeEstoque;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private CentroEstoque centroEstoque;
	private CentroCusto centroCusto;
	private ImplantacaoSaldos implantacaoSaldo;
	private Requisicao requisicao;
	private Double apuracidadeTotal;
	private List<ItemApuracidadeEstoque> itensApuracidadeEstoque;
	private List<EmbalagemProducaoOS> embalagemProducaoOS;
	private Especie especie;
	private SubEspecie subEspecie;
	/**
	 * The four Short flags start at 0 in Java, so a newly built record writes 0 rather than null
	 * to their columns unless a setter changes them.
	 */
	private Short filtrarEspecie = 0;
	private Short filtrarSubEspecie = 0;
	private Short tipoBaixaEstoque = 0;
	private Short tipoEntradaEstoque = 0;
	private List<PreAcuracidadeEst> preAcuracidadeEstoque;
	private NotaFiscalPropria notaFiscalSaida;
	private NotaFiscalPropria notaEntrada;
	private NaturezaOperacao naturezaOperacaoEntrada;
	private NaturezaOperacao naturezaOperacaoSaida;
	private UnidadeFatCliente unidadeFatCliente;
	private CondicoesPagamento condicoesPagamento;
	private SituacaoDocumento situacaoDocumento;
	/**
	 * notasEntrada and notasPerda start empty here, and the other lists start empty in the
	 * constructor, so a freshly built instance hands out no null list.
	 */
	private List<NotaFiscalPropria> notasEntrada = new ArrayList<NotaFiscalPropria>();
	private List<NotaFiscalPropria> notasPerda = new ArrayList<NotaFiscalPropria>();

	public ApuracidadeEstoque() {
		// Starts at 0.0 because the APURACIDADE_TOTAL column is declared non-nullable, so saving a
		// new record without a computed total still writes a value.
		this.apuracidadeTotal = 0.0;
		this.itensApuracidadeEstoque = new ArrayList<ItemApuracidadeEstoque>();
		this.embalagemProducaoOS = new ArrayList<EmbalagemProducaoOS>();
		this.preAcuracidadeEstoque = new ArrayList<PreAcuracidadeEst>();
	}

	@Id
	@Column(name = "ID_APURACIDADE_ESTOQUE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACIDADE_ESTOQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, and any time of day on the Date is dropped
	 * when written; the same applies to dataApuracidadeEstoque.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_APURACIDADE_ESTOQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataApuracidadeEstoque", name = "Data Apuracidade Estoque") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataApuracidadeEstoque() {
		return dataApuracidadeEstoque;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Lazy many-to-one links like this one return a Hibernate proxy, and reading its fields after
	 * the session is closed fails, so load what is needed while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_APU_ESTOQUE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * The two query entries point at nested paths inside the lazily loaded centroEstoque: its
	 * identificador and its descricao, the latter with length 60.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "centroEstoque.identificador", name = "Identificador Centro Estoque"),
			@QueryFieldFinder(field = "centroEstoque.descricao", name = "Descricao Centro Estoque", length = 60) })
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_APU_ESTOQUE_CENTRO_ESTOQUE")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_APU_ESTOQUE_CENTRO_CUSTO")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	/**
	 * The cascade includes DELETE, so deleting this record also deletes the linked
	 * ImplantacaoSaldos, and saving or merging it saves or merges that row too; requisicao below
	 * is mapped the same way.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ImplantacaoSaldos.class)
	@Cascade({ CascadeType.ALL, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.DELETE })
	@JoinColumn(name = "ID_IMPLANTACAO_SALDO")
	@DinamycReportMethods(name = "Implantacao Saldo")
	@ForeignKey(name = "FK_APU_ESTOQUE_impl_saldo")
	public ImplantacaoSaldos getImplantacaoSaldo() {
		return implantacaoSaldo;
	}

	@OneToOne(fetch = FetchType.LAZY, targetEntity = Requisicao.class)
	@Cascade({ CascadeType.ALL, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.DELETE })
	@JoinColumn(name = "ID_REQUISICAO")
	@DinamycReportMethods(name = "Requisicao")
	@ForeignKey(name = "FK_APU_ESTOQUE_requisicao")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	@Column(name = "APURACIDADE_TOTAL", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Apuracidade Total")
	public Double getApuracidadeTotal() {
		return apuracidadeTotal;
	}

	/**
	 * The item side holds the foreign key (mappedBy), so each ItemApuracidadeEstoque must
	 * reference this record for the link to be stored; DELETE_ORPHAN deletes items taken out of
	 * this list when the session flushes.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracidadeEstoque", targetEntity = ItemApuracidadeEstoque.class)
	@Cascade({ CascadeType.ALL, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Apuracidade Estoque")
	public List<ItemApuracidadeEstoque> getItensApuracidadeEstoque() {
		return itensApuracidadeEstoque;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataApuracidadeEstoque(Date dataApuracidadeEstoque) {
		this.dataApuracidadeEstoque = dataApuracidadeEstoque;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	public void setImplantacaoSaldo(ImplantacaoSaldos implantacaoSaldo) {
		this.implantacaoSaldo = implantacaoSaldo;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

	public void setApuracidadeTotal(Double apuracidadeTotal) {
		this.apuracidadeTotal = apuracidadeTotal;
	}

	/**
	 * The loaded list is tracked for orphan removal, and Hibernate can reject a flush where it has
	 * been replaced by a different list instance instead of being changed in place.
	 */
	public void setItensApuracidadeEstoque(List<ItemApuracidadeEstoque> itensApuracidadeEstoque) {
		this.itensApuracidadeEstoque = itensApuracidadeEstoque;
	}

	public String toString() {
		// Concatenates the id, " - " and DateUtil's text for dataApuracidadeEstoque; for id 15 the
		// text begins "15 - ", and an unsaved record begins "null - ".
		return getIdentificador() + " - " + DateUtil.dateToStr(getDataApuracidadeEstoque());
	}

	@Override
	public boolean equals(Object other) {
		// instanceof, rather than a class comparison, lets a Hibernate proxy subclass of this
		// entity match a loaded instance, and it returns false for null.
		if (!(other instanceof ApuracidadeEstoque))
			return false;
		ApuracidadeEstoque castOther = (ApuracidadeEstoque) other;
		// Reads ids through the getters so a lazy proxy answers with its id; two records that both
		// still have a null id compare equal, because EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id alone, matching equals; the value changes once the sequence assigns an
		// id, so an unsaved instance already stored in a HashSet or as a HashMap key is not found
		// there after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * One-directional link kept in the join table APUR_EST_EMB_PROD_OS, whose rows this side
	 * writes; the cascade covers save, merge and refresh but not delete, so removing this record
	 * removes only join rows and leaves the EmbalagemProducaoOS rows in place.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "APUR_EST_EMB_PROD_OS", joinColumns = { @JoinColumn(name = "ID_APURACIDADE_ESTOQUE") }, inverseJoinColumns = { @JoinColumn(name = "ID_EMBALAGEM_PRODUCAO_OS") })
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@DinamycReportMethods(name = "Embalagem Produção OS")
	@ForeignKey(name = "FK_APU_Est_emb_prod_os_ap_est", inverseName = "FK_APU_Est_emb_prod_os_emb_prod")
	public List<EmbalagemProducaoOS> getEmbalagemProducaoOS() {
		return embalagemProducaoOS;
	}

	public void setEmbalagemProducaoOS(List<EmbalagemProducaoOS> embalagemProducaoOS) {
		this.embalagemProducaoOS = embalagemProducaoOS;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Especie.class)
	@JoinColumn(name = "ID_ESPECIE")
	@DinamycReportMethods(name = "Especie")
	@ForeignKey(name = "FK_APU_ESTOQUE_especie")
	public Especie getEspecie() {
		return especie;
	}

	public void setEspecie(Especie especie) {
		this.especie = especie;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SubEspecie.class)
	@JoinColumn(name = "ID_SUB_ESPECIE")
	@DinamycReportMethods(name = "SubEspecie")
	@ForeignKey(name = "FK_APU_ESTOQUE_subespecie")
	public SubEspecie getSubEspecie() {
		return subEspecie;
	}

	public void setSubEspecie(SubEspecie subEspecie) {
		this.subEspecie = subEspecie;
	}

	@Column(name = "filtrar_especie")
	@DinamycReportMethods(name = "Filtrar Espécie")
	public Short getFiltrarEspecie() {
		return filtrarEspecie;
	}

	public void setFiltrarEspecie(Short filtrarEspecie) {
		this.filtrarEspecie = filtrarEspecie;
	}

	@Column(name = "filtrar_sub_especie")
	@DinamycReportMethods(name = "Filtrar SubEspécie")
	public Short getFiltrarSubEspecie() {
		return filtrarSubEspecie;
	}

	public void setFiltrarSubEspecie(Short filtrarSubEspecie) {
		this.filtrarSubEspecie = filtrarSubEspecie;
	}

	@Column(name = "tipo_baixa_estoque")
	@DinamycReportMethods(name = "Tipo Baixa Estoque")
	public Short getTipoBaixaEstoque() {
		return tipoBaixaEstoque;
	}

	public void setTipoBaixaEstoque(Short tipoBaixaEstoque) {
		this.tipoBaixaEstoque = tipoBaixaEstoque;
	}

	@Column(name = "tipo_entrada_estoque")
	@DinamycReportMethods(name = "Tipo Entrada Estoque")
	public Short getTipoEntradaEstoque() {
		return tipoEntradaEstoque;
	}

	public void setTipoEntradaEstoque(Short tipoEntradaEstoque) {
		this.tipoEntradaEstoque = tipoEntradaEstoque;
	}

	/**
	 * Inverse side: each PreAcuracidadeEst must point back here through its apuracidadeEstoque
	 * property for the link to persist, and with no delete cascade, removing elements from this
	 * list deletes nothing.
	 */
	@OneToMany(mappedBy = "apuracidadeEstoque")
	@Cascade({ CascadeType.PERSIST, CascadeType.MERGE, CascadeType.PERSIST })
	@DinamycReportMethods(name = "Pre Acuracidade")
	public List<PreAcuracidadeEst> getPreAcuracidadeEstoque() {
		return preAcuracidadeEstoque;
	}

	public void setPreAcuracidadeEstoque(List<PreAcuracidadeEst> preAcuracidadeEstoque) {
		this.preAcuracidadeEstoque = preAcuracidadeEstoque;
	}

	/**
	 * The Hibernate property is notaPerda, taken from the getter name, although the backing field
	 * is notaFiscalSaida; it is the inverse of NotaFiscalPropria.apuracidadeSaida, the same
	 * property behind notasPerda, so assigning a note here alone does not write that note's
	 * foreign key.
	 */
	@OneToOne(mappedBy = "apuracidadeSaida", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria Saida")
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	public NotaFiscalPropria getNotaPerda() {
		return notaFiscalSaida;
	}

	public void setNotaPerda(NotaFiscalPropria notaPerda) {
		this.notaFiscalSaida = notaPerda;
	}

	/**
	 * Inverse of NotaFiscalPropria.apuracidadeEntrada, the same property behind notasEntrada; the
	 * link is stored only when the note itself references this record.
	 */
	@OneToOne(mappedBy = "apuracidadeEntrada", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria Entrada")
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	public NotaFiscalPropria getNotaEntrada() {
		return notaEntrada;
	}

	public void setNotaEntrada(NotaFiscalPropria notaEntrada) {
		this.notaEntrada = notaEntrada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NAT_OPERACAO_ENTRADA")
	@DinamycReportMethods(name = "Natureza Operacao entrada")
	@ForeignKey(name = "FK_APUR_ESTOQUE_nat_op_entrada")
	public NaturezaOperacao getNaturezaOperacaoEntrada() {
		return naturezaOperacaoEntrada;
	}

	public void setNaturezaOperacaoEntrada(NaturezaOperacao naturezaOperacaoEntrada) {
		this.naturezaOperacaoEntrada = naturezaOperacaoEntrada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_nat_operacao_saida")
	@DinamycReportMethods(name = "Natureza Operacao Saida")
	@ForeignKey(name = "FK_APUR_ESTOQUE_nat_op_saida")
	public NaturezaOperacao getNaturezaOperacaoSaida() {
		return naturezaOperacaoSaida;
	}

	public void setNaturezaOperacaoSaida(NaturezaOperacao naturezaOperacaoSaida) {
		this.naturezaOperacaoSaida = naturezaOperacaoSaida;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
	@DinamycReportMethods(name = "Unidade Fat cliente")
	@ForeignKey(name = "FK_APUR_ESTOQUE_UNID_FAT_CLIENT")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COND_PAGAMENTO")
	@DinamycReportMethods(name = "Condicao Pagamento")
	@ForeignKey(name = "FK_APUR_ESTOQUE_cond_pag")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
	@DinamycReportMethods(name = "Situacao Documento")
	@ForeignKey(name = "FK_APUR_ESTOQUE_SIT_DOC")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	/**
	 * Loads each NotaFiscalPropria whose apuracidadeEntrada points here, while getNotaEntrada
	 * exposes the same relation as a single note; no cascade is declared, so notes added to this
	 * list are not saved with the record.
	 */
	@OneToMany(mappedBy = "apuracidadeEntrada", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Notas Entrada")
	public List<NotaFiscalPropria> getNotasEntrada() {
		return notasEntrada;
	}

	public void setNotasEntrada(List<NotaFiscalPropria> notasEntrada) {
		this.notasEntrada = notasEntrada;
	}

	/**
	 * Same arrangement over apuracidadeSaida as getNotaPerda, exposed here as a list and without
	 * cascade.
	 */
	@OneToMany(mappedBy = "apuracidadeSaida", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Notas Perda")
	public List<NotaFiscalPropria> getNotasPerda() {
		return notasPerda;
	}

	public void setNotasPerda(List<NotaFiscalPropria> notasPerda) {
		this.notasPerda = notasPerda;
	}

}
