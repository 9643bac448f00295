/*
 * Maps table encerramento_contabil to a JPA entity holding a date range and year, result, creditor
 * and debtor accounts, standard and free-text histories, two LoteContabil links, a list of
 * SaldoContaAno rows, a BloqueioGeral, an Empresa and a GrupoEmpresa. Mapping annotations sit on
 * the getters, so the provider uses property access. The lots, the block and the balance rows are
 * cascaded, so saving or deleting this record also saves or deletes them. equals compares ids only
 * when both sides have one and falls back to object identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "encerramento_contabil")
@QueryClassFinder(name = "Encerramento Contábil")
@DinamycReportClass(name = "Encerramento Contábil")
public class EncerramentoContabil implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Long ano;
	/**
	 * Both short fields start at 0, so a new row stores 0 instead of null unless their setters are
	 * called.
	 */
	private Short bloquearPeriodo = 0;
	private PlanoConta contaResultado;
	private Short tipoEncerramento = 0;
	private LoteContabil loteLancRes;
	private HistoricoPadrao historicoPadrao;
	private String historico;
	private Empresa empresa;
	private List<SaldoContaAno> saldoContasAno = new ArrayList<SaldoContaAno>();
	private PlanoConta contaCredora;
	private PlanoConta contaDevedora;
	private HistoricoPadrao historicoPadraoLanc;
	private String historicoLanc;
	private LoteContabil loteLancLucroPrejuizo;
	private BloqueioGeral bloqueioGeral;
	private GrupoEmpresa grupoEmpresa;

	public EncerramentoContabil() {
	}

	/**
	 * Assigned from sequence gen_encerramento_contabil on persist and null before that.
	 */
	@Id
	@Column(name = "ID_encerramento_contabil", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "gen_encerramento_contabil", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "ano")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ano", name = "Ano") })
	@DinamycReportMethods(name = "Ano")
	public Long getAno() {
		return ano;
	}

	public void setAno(Long ano) {
		this.ano = ano;
	}

	@ManyToOne
	@JoinColumn(name = "id_pc_resultado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contaResultado.reduzida", name = "Reduzida Conta Resultado"), @QueryFieldFinder(field = "contaResultado.descricao", name = "Descrição Conta Resultado"), @QueryFieldFinder(field = "contaResultado.codigo", name = "Código Conta Resultado") })
	@DinamycReportMethods(name = "Plano Conta Resultado")
	@ForeignKey(name = "FK_ENC_CONTABIL_PC")
	public PlanoConta getContaResultado() {
		return contaResultado;
	}

	public void setContaResultado(PlanoConta contaResultado) {
		this.contaResultado = contaResultado;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof EncerramentoContabil))
			return false;
		EncerramentoContabil vo = (EncerramentoContabil) obj;
		// Ids are compared only when both are present. If either is null, as for an unsaved
		// instance, Object identity decides, so two distinct unsaved instances are never equal,
		// even with identical fields.
		if ((this.getIdentificador() != null) && (vo.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	/**
	 * The hash comes from the id alone, using HashCodeBuilder's 17 and 37: null gives 629 and id
	 * 12 gives 641. An instance added to a HashSet before its first save is therefore not found
	 * there after the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_encerramento")
	@DinamycReportMethods(name = "Tipo Encerramento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoEncerramento", name = "Tipo Encerramento") })
	public Short getTipoEncerramento() {
		return tipoEncerramento;
	}

	public void setTipoEncerramento(Short tipoEncerramento) {
		this.tipoEncerramento = tipoEncerramento;
	}

	/**
	 * CascadeType.ALL on this many-to-one means persisting, merging or removing the record applies
	 * the same operation to the referenced lot. Deleting a record therefore deletes its lot as
	 * well.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_lote_lanc_res")
	@DinamycReportMethods(name = "Lote Contábil Lanc. Res")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteLancRes.numeroLote", name = "Nr. Lote Resultado") })
	@ForeignKey(name = "FK_ENC_CONTABIL_LOTE")
	public LoteContabil getLoteLancRes() {
		return loteLancRes;
	}

	public void setLoteLancRes(LoteContabil loteLancRes) {
		this.loteLancRes = loteLancRes;
	}

	@ManyToOne
	@JoinColumn(name = "id_historico_padrao")
	@DinamycReportMethods(name = "Histórico Padrão")
	@ForeignKey(name = "FK_ENC_CONTABIL_HIST")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	@Column(name = "historico", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "historico", name = "Histórico") })
	@DinamycReportMethods(name = "Histórico")
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * SaldoContaAno owns this relation through its encerramentoContabil property, so each row
	 * added here needs that property set to this instance, or its foreign key is not written.
	 * DELETE_ORPHAN deletes a row from the table once it is removed from this list.
	 */
	@OneToMany(mappedBy = "encerramentoContabil", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Saldo Contas Ano")
	public List<SaldoContaAno> getSaldoContasAno() {
		return saldoContasAno;
	}

	/**
	 * With delete-orphan, Hibernate tracks the collection instance it loaded, and it raises an
	 * error on flush if a managed entity drops that collection for a new one. Changes therefore go
	 * through the list returned by the getter.
	 */
	public void setSaldoContasAno(List<SaldoContaAno> saldoContasAno) {
		this.saldoContasAno = saldoContasAno;
	}

	@Column(name = "bloquear_periodo")
	@DinamycReportMethods(name = "Bloquear Período")
	public Short getBloquearPeriodo() {
		return bloquearPeriodo;
	}

	public void setBloquearPeriodo(Short bloquearPeriodo) {
		this.bloquearPeriodo = bloquearPeriodo;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ENCERRAMENTO_CONTABIL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa vo) {
		this.empresa = vo;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PLANO_CONTA_CREDORA")
	@DinamycReportMethods(name = "Plano Conta Credora")
	@ForeignKey(name = "FK_ENC_CONTABIL_PC_CREDORA")
	public PlanoConta getContaCredora() {
		return contaCredora;
	}

	public void setContaCredora(PlanoConta contaCredora) {
		this.contaCredora = contaCredora;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PLANO_CONTA_DEVEDORA")
	@DinamycReportMethods(name = "Plano Conta Devedora")
	@ForeignKey(name = "FK_ENC_CONTABIL_PC_DEVEDORA")
	public PlanoConta getContaDevedora() {
		return contaDevedora;
	}

	public void setContaDevedora(PlanoConta contaDevedora) {
		this.contaDevedora = contaDevedora;
	}

	@ManyToOne
	@JoinColumn(name = "ID_HISTORICO_PADRAO_LANC")
	@DinamycReportMethods(name = "Histórico Padrão Lançamento")
	@ForeignKey(name = "FK_ENC_CONTABIL_HIST_LANC")
	public HistoricoPadrao getHistoricoPadraoLanc() {
		return historicoPadraoLanc;
	}

	public void setHistoricoPadraoLanc(HistoricoPadrao historicoPadraoLanc) {
		this.historicoPadraoLanc = historicoPadraoLanc;
	}

	@Column(name = "HISTORICO_LANC", length = 500)
	@DinamycReportMethods(name = "Histórico Lançamento")
	public String getHistoricoLanc() {
		return historicoLanc;
	}

	public void setHistoricoLanc(String historicoLanc) {
		this.historicoLanc = historicoLanc;
	}

	/**
	 * Cascades the same way as loteLancRes, so this second lot is saved and deleted together with
	 * the record.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_lote_lanc_lucro_prejuizo")
	@DinamycReportMethods(name = "Lote Contábil Lanc. Res")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteLancLucroPrejuizo.numeroLote", name = "Nr. Lote Lucro/Prejuizo") })
	@ForeignKey(name = "FK_ENCERRAMENTO_CONT_LUCRO_PREJ")
	public LoteContabil getLoteLancLucroPrejuizo() {
		return loteLancLucroPrejuizo;
	}

	public void setLoteLancLucroPrejuizo(LoteContabil loteLancLucroPrejuizo) {
		this.loteLancLucroPrejuizo = loteLancLucroPrejuizo;
	}

	/**
	 * Loaded lazily, so reading it after the session closes can throw LazyInitializationException.
	 * Cascade ALL carries saves and deletes of this record on to the BloqueioGeral.
	 */
	@ManyToOne(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@JoinColumn(name = "ID_BLOQUEIO_GERAL")
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_ENCERRAMENTO_CONTABIL_BLOQ")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_empresa")
	@DinamycReportMethods(name = "Grupo Empresa")
	@ForeignKey(name = "FK_ENC_CONTABIL_GRUPO_EMPRESA")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	/**
	 * Without a group this falls back to Object.toString. Its hex part comes from the id-based
	 * hashCode above, for example 275, which is 629 in hex, for an unsaved instance.
	 */
	@Override
	public String toString() {
		if (this.getGrupoEmpresa() == null) {
			return super.toString();
		} else {
			// The result joins "Encerramento ", the group description, " - " and dataFinal as
			// formatted by DateUtil.dateToStr.
			return "Encerramento " + this.getGrupoEmpresa().getDescricao() + " - " + DateUtil.dateToStr(this.dataFinal);
		}
	}
}
