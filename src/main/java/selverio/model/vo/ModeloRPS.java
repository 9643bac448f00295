/*
 * Maps one "Modelo RPS" record to the table modelo_rps as a JPA entity. It holds a set of Short
 * flags, rates and minimum values for taxes named ISS, IRRF, INSS, PIS, COFINS, CSLL and "Outros",
 * and debit and credit PlanoConta accounts for each. It also links to many Cidade and Empresa rows
 * through join tables. Because the mapping annotations sit on the getters, the persistence
 * provider reads and writes every column through these accessors rather than the fields. Identity
 * comes from a sequence-generated identifier, and updates are guarded by a timestamp version
 * column.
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The entity and table annotations bind the class to modelo_rps, and the query-finder and
 * dynamic-report annotations label it "Modelo RPS". Most getters below carry matching per-property
 * labels that those annotation processors read.
 */
@Entity
@Table(name = "modelo_rps")
@QueryClassFinder(name = "Modelo RPS")
@DinamycReportClass(name = "Modelo RPS")
public class ModeloRPS implements Serializable {

	/**
	 * Stays null until the provider assigns it on persist. equals, hashCode and toString all read
	 * it, so their results change once the entity is saved.
	 */
	private Long identificador;
	private String descricao;
	private TipoRps tipoRps;
	private NaturezaOperacaoRps naturezaOperacaoRps;
	/**
	 * These Short fields act as numeric codes or on/off flags with no range checked here; the
	 * constructor starts every one at 0, so new instances never carry null for them.
	 */
	private Short gerarFinanceiro;
	private Short tipoIss;
	private Short tipoIRRF;
	private Short tipoINSS;
	private Short tipoOutros;
	private Short tipoPis;
	private Short tipoCofins;
	private Short tipoContSoc;
	private IncidenciaPisCofins incidenciaPisCofins;
	private Date dataCadastro;
	/**
	 * Mapped on its getter as the optimistic-lock version, so the provider fills and advances it
	 * rather than calling code.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Short contabilizar;
	/**
	 * Each PlanoConta field is a separate lazily loaded foreign key, declared on its getter, and
	 * any of them may be null when the template does not post that entry.
	 */
	private PlanoConta contaDebito;
	private PlanoConta contaCredito;
	private PlanoConta contaISS;
	private PlanoConta contaISSCredora;
	
	private PlanoConta contaIRRF;
	private PlanoConta contaIRRFCredora;
	
	private PlanoConta contaINSS;
	private PlanoConta contaINSSCredora;
	
	private PlanoConta contaOutros;
	private PlanoConta contaOutrosCredora;
	
	private PlanoConta contaPisCredora;
	private PlanoConta contaCofinsCredora;
	private PlanoConta contaContSoc;
	private PlanoConta contaContSocCredora;
	private PlanoConta contaPisDevedora;
	private PlanoConta contaCofinsDevedora;
	private PlanoContaGerencial contaGerencial;
	private Short entradaSaida;
	private String serie;
	/**
	 * Both lists are created empty by the constructor, so callers can add to them on a new
	 * instance without a null check; once loaded, the provider supplies its own collection
	 * instances.
	 */
	private List<Cidade> cidades;
	private List<Empresa> empresas;
	private Short tipoInscMunicipal;
	private Short ativo;
	private Short tipoAliquotaISS;
	/**
	 * The rate fields and a few minimums start at 0.0 here, while the remaining minimums are
	 * zeroed in the constructor; either way a new instance holds no null amount.
	 */
	private Double aliquotaISS = 0.0;
	private CNAE cnae;		
	private String codigoTributacaoServ;
	private Double aliquotaPis = 0.0;
	private Double aliquotaCofins = 0.0;
	private Double aliquotaIRRF = 0.0;
	private Double aliquotaCSLL = 0.0;
	private Double aliquotaINSS = 0.0;
	private Double aliquotaOutros = 0.0;
	private Double percRedCSLL = 0.0;
	private Double valorMinimoCSLL = 0.0;
	/**
	 * No initializer on this and the next few minimums; the constructor sets them to 0.0.
	 */
	private Double valorMinimoIR;
	private Double valorMinimoPis;
	private Double valorMinimoCofins = 0.0;
	private Double valorMinimoInss;
	private Double valorMinimoOutros;
	private Double valorMinimoISS;
	private PlanoConta contaISSRetido;
	private PlanoConta contaISSRetidoCredora;
	/**
	 * These four fields start with a capital letter, but the provider maps them through
	 * getContaPisSTCredora and the other getters, so the getter names define the property names.
	 */
	private PlanoConta ContaPisSTCredora;
	private PlanoConta ContaPisSTDevedora;
	private PlanoConta ContaCofinsSTCredora;
	private PlanoConta ContaCofinsSTDevedora;
	private Short gerarLancAdicPisCofinsST;
	private Short incidirDescInss;
	private Short incidirDescPis;
	private Short incidirDescCofins;
	private Short incidirDescIR;
	private Short incidirDescCSLL;
	private Short incidirDescISS;
	private Short incidirDescOutros;
	private ObjectObsDinamica observacaoDinamica;
	
	/**
	 * Sets every flag, list and remaining minimum so a fresh template can be saved without extra
	 * setup. That matters for the columns marked nullable=false below, which would reject null on
	 * insert.
	 */
	public ModeloRPS(){		
		valorMinimoIR = 0.0;
		valorMinimoISS = 0.0;
		valorMinimoInss = 0.0;
		valorMinimoOutros = 0.0;
		valorMinimoPis = 0.0;
		gerarLancAdicPisCofinsST = 0;
		gerarFinanceiro = 0;
		tipoIss = 0;
		tipoIRRF = 0;
		tipoINSS = 0;
		tipoOutros = 0;
		tipoPis = 0;
		tipoCofins = 0;
		tipoContSoc = 0;
		contabilizar = 0;
		entradaSaida = 0;
		// Keeps both many-to-many collections non-null from the start; replacing them later
		// through the setters swaps the whole list reference.
		cidades = new ArrayList<Cidade>();
		empresas = new ArrayList<Empresa>();
		tipoInscMunicipal = 0;
		// Unlike the other flags, ativo starts at 1, so a new template is created with that flag
		// already set.
		ativo = 1;
		tipoAliquotaISS = 0;
		// All seven incidirDesc flags start at 1, and each maps to a nullable=false column, so
		// leaving them unset would make an insert fail.
		incidirDescInss = 1;
		incidirDescPis = 1;
		incidirDescCofins = 1;
		incidirDescIR = 1;
		incidirDescCSLL = 1;
		incidirDescISS = 1;
		incidirDescOutros = 1;
	}

	/**
	 * The identifier is drawn from the sequence GEN_modelo_rps through the generator named
	 * "sequence". It is also one of only two properties exposed to the query finder, the other
	 * being descricao.
	 */
	@Id
	@Column(name = "ID_modelo_rps")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_rps")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Limited to 200 characters by the column length, and searchable by the query finder under the
	 * label "Descrição".
	 */
	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy fetch means the TipoRps row is only read on first access. Under Hibernate that access
	 * fails if the owning session is already closed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_rps")	
	@DinamycReportMethods(name = "Tipo RPS")
	@ForeignKey(name = "FK_MODELO_RPS_TP_RPS")
	public TipoRps getTipoRps() {
		return tipoRps;
	}

	public void setTipoRps(TipoRps tipoRps) {
		this.tipoRps = tipoRps;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza_operacao_rps")	
	@DinamycReportMethods(name = "Natureza de Operacao RPS")
	@ForeignKey(name = "FK_MODELO_RPS_NAT_RPS")
	public NaturezaOperacaoRps getNaturezaOperacaoRps() {
		return naturezaOperacaoRps;
	}

	public void setNaturezaOperacaoRps(NaturezaOperacaoRps naturezaOperacaoRps) {
		this.naturezaOperacaoRps = naturezaOperacaoRps;
	}

	/**
	 * Stored as a plain Short; the meaning of each value is decided by the code that reads this
	 * template.
	 */
	@Column(name = "gerar_financeiro")
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	@Column(name = "tipo_iss")
	@DinamycReportMethods(name = "Tipo ISS")
	public Short getTipoIss() {
		return tipoIss;
	}

	public void setTipoIss(Short tipoIss) {
		this.tipoIss = tipoIss;
	}

	@Column(name = "tipo_irrf")
	@DinamycReportMethods(name = "Tipo IRRF")
	public Short getTipoIRRF() {
		return tipoIRRF;
	}

	public void setTipoIRRF(Short tipoIRRF) {
		this.tipoIRRF = tipoIRRF;
	}

	@Column(name = "tipo_inss")
	@DinamycReportMethods(name = "Tipo Inss")
	public Short getTipoINSS() {
		return tipoINSS;
	}

	public void setTipoINSS(Short tipoINSS) {
		this.tipoINSS = tipoINSS;
	}

	@Column(name = "tipo_outros")
	@DinamycReportMethods(name = "Tipo Outros")
	public Short getTipoOutros() {
		return tipoOutros;
	}

	public void setTipoOutros(Short tipoOutros) {
		this.tipoOutros = tipoOutros;
	}

	@Column(name = "tipo_pis")
	@DinamycReportMethods(name = "Tipo Pis")
	public Short getTipoPis() {
		return tipoPis;
	}

	public void setTipoPis(Short tipoPis) {
		this.tipoPis = tipoPis;
	}

	@Column(name = "tipo_cofins")
	@DinamycReportMethods(name = "Tipo Cofins")
	public Short getTipoCofins() {
		return tipoCofins;
	}

	public void setTipoCofins(Short tipoCofins) {
		this.tipoCofins = tipoCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis_cofins")	
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	@ForeignKey(name = "FK_MODELO_RPS_INC_PIS_COFINS")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@Column(name = "tipo_cont_soc")
	@DinamycReportMethods(name = "Tipo de Contribuicao Social")
	public Short getTipoContSoc() {
		return tipoContSoc;
	}

	public void setTipoContSoc(Short tipoContSoc) {
		this.tipoContSoc = tipoContSoc;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on the Date is
	 * dropped when saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version	
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This single company link is separate from the empresas list further down; both are kept and
	 * mapped to different columns and tables.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MODELO_RPS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@DinamycReportMethods(name = "contabilizar")
	@Column(name = "CONTABILIZAR")
	public Short getContabilizar() {
		return contabilizar;
	}

	public void setContabilizar(Short contabilizar) {
		this.contabilizar = contabilizar;
	}

	/**
	 * The general debit and credit accounts come first; the per-tax accounts that follow use the
	 * same lazy many-to-one mapping with their own named foreign keys.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_debito")	
	@DinamycReportMethods(name = "Conta Debito")
	@ForeignKey(name = "FK_MODELO_RPS_CONTA_DEB")
	public PlanoConta getContaDebito() {
		return contaDebito;
	}

	public void setContaDebito(PlanoConta contaDebito) {
		this.contaDebito = contaDebito;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_credito")	
	@DinamycReportMethods(name = "Conta Credito")
	@ForeignKey(name = "FK_MODELO_RPS_CONTA_CRED")
	public PlanoConta getContaCredito() {
		return contaCredito;
	}

	public void setContaCredito(PlanoConta contaCredito) {
		this.contaCredito = contaCredito;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_iss")	
	@DinamycReportMethods(name = "Conta ISS")
	@ForeignKey(name = "FK_MODELO_RPS_ISS")
	public PlanoConta getContaISS() {
		return contaISS;
	}

	public void setContaISS(PlanoConta contaISS) {
		this.contaISS = contaISS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_irrf")	
	@DinamycReportMethods(name = "Conta IRRF")
	@ForeignKey(name = "FK_MODELO_RPS_IRRF")
	public PlanoConta getContaIRRF() {
		return contaIRRF;
	}

	public void setContaIRRF(PlanoConta contaIRRF) {
		this.contaIRRF = contaIRRF;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_inss")	
	@DinamycReportMethods(name = "Conta INSS")
	@ForeignKey(name = "FK_MODELO_RPS_INSS")
	public PlanoConta getContaINSS() {
		return contaINSS;
	}

	public void setContaINSS(PlanoConta contaINSS) {
		this.contaINSS = contaINSS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_out")
	@DinamycReportMethods(name = "Conta Outros")
	@ForeignKey(name = "FK_MODELO_RPS_OUT")
	public PlanoConta getContaOutros() {
		return contaOutros;
	}

	public void setContaOutros(PlanoConta contaOutros) {
		this.contaOutros = contaOutros;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_pis_cred")
	@DinamycReportMethods(name = "Conta Pis Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PIS_CRED")
	public PlanoConta getContaPisCredora() {
		return contaPisCredora;
	}

	public void setContaPisCredora(PlanoConta contaPisCredora) {
		this.contaPisCredora = contaPisCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_cofins_cred")
	@DinamycReportMethods(name = "Conta Cofins Credora")
	@ForeignKey(name = "FK_MODELO_RPS_COFINS_CRED")
	public PlanoConta getContaCofinsCredora() {
		return contaCofinsCredora;
	}

	public void setContaCofinsCredora(PlanoConta contaCofinsCredora) {
		this.contaCofinsCredora = contaCofinsCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_cont_soc")
	@DinamycReportMethods(name = "Conta Cont. Social")
	@ForeignKey(name = "FK_MODELO_RPS_CONT_SOC")
	public PlanoConta getContaContSoc() {
		return contaContSoc;
	}

	public void setContaContSoc(PlanoConta contaContSoc) {
		this.contaContSoc = contaContSoc;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_pis_dev")
	@DinamycReportMethods(name = "Conta Pis Devedora")
	@ForeignKey(name = "FK_MODELO_RPS_PIS_DEV")
	public PlanoConta getContaPisDevedora() {
		return contaPisDevedora;
	}

	public void setContaPisDevedora(PlanoConta contaPisDevedora) {
		this.contaPisDevedora = contaPisDevedora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_cofins_dev")
	@DinamycReportMethods(name = "Conta Cofins Devedora")
	@ForeignKey(name = "FK_MODELO_RPS_COFINS_DEV")
	public PlanoConta getContaCofinsDevedora() {
		return contaCofinsDevedora;
	}

	public void setContaCofinsDevedora(PlanoConta contaCofinsDevedora) {
		this.contaCofinsDevedora = contaCofinsDevedora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_ger")	
	@DinamycReportMethods(name = "Conta Gerencial")
	@ForeignKey(name = "FK_MODELO_RPS_GERENCIAL")
	public PlanoContaGerencial getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(PlanoContaGerencial contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	@Column(name = "entrada_saida")
	@DinamycReportMethods(name = "Entrada/Saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	/**
	 * Joins identifier and description with a dash; for id 7 and description "Servicos" it gives
	 * "7-Servicos", and an unsaved instance with no description gives "null-null".
	 */
	@Override
	public String toString() {
		return this.getIdentificador() + "-" + this.getDescricao();
	}

	/**
	 * Two templates compare equal when both have identifiers and those identifiers match; a null
	 * or non-ModeloRPS argument fails the instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloRPS)) {
			return false;
		}
		ModeloRPS castOther = (ModeloRPS) other;
		// If either side has no identifier yet, it falls back to reference identity, so two
		// separate unsaved instances are never equal even with identical data.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * Built from the identifier alone, so every unsaved instance gets the same hash. The hash
	 * changes once the id is assigned, so keep instances out of hash-based sets until they are
	 * saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Holds at most 3 characters, and unlike most properties it carries no dynamic-report label.
	 */
	@Column(name = "SERIE", length = 3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	/**
	 * Links this template to cities through the join table modelo_rps_cidade, with one foreign key
	 * to each side. Without a fetch setting, JPA loads this many-to-many lazily by default.
	 */
	@ManyToMany
	@JoinTable(name = "modelo_rps_cidade", joinColumns = @JoinColumn(name = "id_modelo_rps"), inverseJoinColumns = @JoinColumn(name = "id_cidade"))
	@DinamycReportMethods(name="Cidades")
	@ForeignKey(name = "FK_modelo_rps_cid_MOD_RPS", inverseName = "FK_modelo_rps_cid_CIDADE")
	public List<Cidade> getCidades() {
		return cidades;
	}

	public void setCidades(List<Cidade> cidades) {
		this.cidades = cidades;
	}
			
	/**
	 * Uses the join table modelo_rps_empresas for the same kind of link to companies, independent
	 * of the single empresa column above.
	 */
	@ManyToMany
	@JoinTable(name = "modelo_rps_empresas", joinColumns = @JoinColumn(name = "id_modelo_rps"), inverseJoinColumns = @JoinColumn(name = "id_empresa"))
	@DinamycReportMethods(name="Empresas")
	@ForeignKey(name = "FK_MODELO_RPS_EMPRESAS_MOD_RPS", inverseName = "FK_MODELO_RPS_EMPRESAS_EMPRESA")
	public List<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}

	@Column(name = "tipo_insc_municipal")
	@DinamycReportMethods(name = "Inscrição Municipal")
	public Short getTipoInscMunicipal() {
		return tipoInscMunicipal;
	}

	public void setTipoInscMunicipal(Short tipoInscMunicipal) {
		this.tipoInscMunicipal = tipoInscMunicipal;
	}
	
	@DinamycReportMethods(name = "Ativo")
	@Column(name = "ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "tipo_aliquota_iss")
	@DinamycReportMethods(name = "Tipo Aliquota ISS")
	public Short getTipoAliquotaISS() {
		return tipoAliquotaISS;
	}

	public void setTipoAliquotaISS(Short tipoAliquotaISS) {
		this.tipoAliquotaISS = tipoAliquotaISS;
	}

	/**
	 * Starts at 0.0 from its field initializer, so reading it on a new template yields zero rather
	 * than null.
	 */
	@Column(name = "aliquota_iss", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota ISS")
	public Double getAliquotaISS() {
		return aliquotaISS;
	}

	public void setAliquotaISS(Double aliquotaISS) {
		this.aliquotaISS = aliquotaISS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cnae")	
	@DinamycReportMethods(name = "CNAE")
	@ForeignKey(name = "FK_MODELO_RPS_CNAE")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	/**
	 * Free text limited to 20 characters by the column definition.
	 */
	@Column(name = "codigo_tributacao_serv", length = 20)
	@DinamycReportMethods(name = "Codigo Tributacao Servico")
	public String getCodigoTributacaoServ() {
		return codigoTributacaoServ;
	}

	public void setCodigoTributacaoServ(String codigoTributacaoServ) {
		this.codigoTributacaoServ = codigoTributacaoServ;
	}

	@Column(name = "aliquota_pis", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota PIS")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "aliquota_cofins", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "aliquota_irrf", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota IRRF")
	public Double getAliquotaIRRF() {
		return aliquotaIRRF;
	}

	public void setAliquotaIRRF(Double aliquotaIRRF) {
		this.aliquotaIRRF = aliquotaIRRF;
	}

	@Column(name = "aliquota_csll", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota CSLL")
	public Double getAliquotaCSLL() {
		return aliquotaCSLL;
	}

	public void setAliquotaCSLL(Double aliquotaCSLL) {
		this.aliquotaCSLL = aliquotaCSLL;
	}

	@Column(name = "aliquota_inss", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota INSS")
	public Double getAliquotaINSS() {
		return aliquotaINSS;
	}

	public void setAliquotaINSS(Double aliquotaINSS) {
		this.aliquotaINSS = aliquotaINSS;
	}

	@Column(name = "aliquota_outros", scale=15, precision=2)
	@DinamycReportMethods(name = "Aliquota Outros")
	public Double getAliquotaOutros() {
		return aliquotaOutros;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
		this.aliquotaOutros = aliquotaOutros;
	}

	/**
	 * Saved with the other rates as a Double column and defaulting to 0.0; nothing in this class
	 * uses it in a calculation.
	 */
	@Column(name = "PERC_RED_CSLL", scale=15, precision=2)
	@DinamycReportMethods(name = "Percentual Reducao CSLL")
	public Double getPercRedCSLL() {
		return percRedCSLL;
	}

	public void setPercRedCSLL(Double percRedCSLL) {
		this.percRedCSLL = percRedCSLL;
	}

	@Column(name = "valor_minimo_csll", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Minimo CSLL")
	public Double getValorMinimoCSLL() {
		return valorMinimoCSLL;
	}

	public void setValorMinimoCSLL(Double valorMinimoCSLL) {
		this.valorMinimoCSLL = valorMinimoCSLL;
	}

	@Column(name = "valor_minimo_ir", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Minimo IR")
	public Double getValorMinimoIR() {
		return valorMinimoIR;
	}

	public void setValorMinimoIR(Double valorMinimoIR) {
		this.valorMinimoIR = valorMinimoIR;
	}

	@Column(name = "valor_minimo_pis", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Minimo Pis")
	public Double getValorMinimoPis() {
		return valorMinimoPis;
	}

	public void setValorMinimoPis(Double valorMinimoPis) {
		this.valorMinimoPis = valorMinimoPis;
	}

	/**
	 * This column is declared nullable=false, so a null passed to the setter will be rejected when
	 * the row is written; the field initializer supplies 0.0 for new instances.
	 */
	@Column(name = "valor_minimo_cofins", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Valor Minimo Cofins")
	public Double getValorMinimoCofins() {
		return valorMinimoCofins;
	}

	public void setValorMinimoCofins(Double valorMinimoCofins) {
		this.valorMinimoCofins = valorMinimoCofins;
	}

	@Column(name = "valor_minimo_inss", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Minimo Inss")
	public Double getValorMinimoInss() {
		return valorMinimoInss;
	}

	public void setValorMinimoInss(Double valorMinimoInss) {
		this.valorMinimoInss = valorMinimoInss;
	}

	/**
	 * Also declared nullable=false and given 0.0 by the constructor, so the same rule applies to
	 * this setter.
	 */
	@Column(name = "valor_minimo_outros", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Valor Minimo Outros")
	public Double getValorMinimoOutros() {
		return valorMinimoOutros;
	}

	public void setValorMinimoOutros(Double valorMinimoOutros) {
		this.valorMinimoOutros = valorMinimoOutros;
	}

	/**
	 * Also nullable=false and zeroed in the constructor, so passing null here will be rejected
	 * when the row is written.
	 */
	@Column(name = "valor_minimo_iss", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Valor minimo ISS")
	public Double getValorMinimoISS() {
		return valorMinimoISS;
	}

	public void setValorMinimoISS(Double valorMinimoISS) {
		this.valorMinimoISS = valorMinimoISS;
	}

	/**
	 * From here on, the "Credora" accounts pair with the earlier per-tax accounts of the same
	 * name, each on its own column and named foreign key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_cont_soc_cred")	
	@DinamycReportMethods(name = "Conta Contribuicao social Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_CONT_SOC_C")
	public PlanoConta getContaContSocCredora() {
		return contaContSocCredora;
	}

	public void setContaContSocCredora(PlanoConta contaContSocCredora) {
		this.contaContSocCredora = contaContSocCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_iss_cred")	
	@DinamycReportMethods(name = "Conta ISS Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_ISS_C")
	public PlanoConta getContaISSCredora() {
		return contaISSCredora;
	}

	public void setContaISSCredora(PlanoConta contaISSCredora) {
		this.contaISSCredora = contaISSCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_irrf_cred")	
	@DinamycReportMethods(name = "Conta IRRF Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_IRRF_C")
	public PlanoConta getContaIRRFCredora() {
		return contaIRRFCredora;
	}

	public void setContaIRRFCredora(PlanoConta contaIRRFCredora) {
		this.contaIRRFCredora = contaIRRFCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_inss_cred")	
	@DinamycReportMethods(name = "Conta INSS Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_INSS_C")
	public PlanoConta getContaINSSCredora() {
		return contaINSSCredora;
	}

	public void setContaINSSCredora(PlanoConta contaINSSCredora) {
		this.contaINSSCredora = contaINSSCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_outros_cred")	
	@DinamycReportMethods(name = "Conta Outros Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_OUTROS_C")
	public PlanoConta getContaOutrosCredora() {
		return contaOutrosCredora;
	}

	public void setContaOutrosCredora(PlanoConta contaOutrosCredora) {
		this.contaOutrosCredora = contaOutrosCredora;
	}
	
	/**
	 * The getter name has no debit suffix, but its column and report label mark it as the debit
	 * side of the ISS Retido pair that follows.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_iss_retido_deb")
	@DinamycReportMethods(name = "Conta ISS Retido Devedora")
	@ForeignKey(name = "FK_MODELO_RPS_CONTA_RET_DEV")
	public PlanoConta getContaISSRetido() {
		return contaISSRetido;
	}

	public void setContaISSRetido(PlanoConta contaISSRetido) {
		this.contaISSRetido = contaISSRetido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_iss_retido_cred")
	@DinamycReportMethods(name = "Conta ISS Retido Credora")
	@ForeignKey(name = "FK_MODELO_RPS_CONTA_RET_CRED")
	public PlanoConta getContaISSRetidoCredora() {
		return contaISSRetidoCredora;
	}

	public void setContaISSRetidoCredora(PlanoConta contaISSRetidoCredora) {
		this.contaISSRetidoCredora = contaISSRetidoCredora;
	}

	/**
	 * Reads the capitalised field ContaPisSTCredora; the property name the provider uses still
	 * comes from this getter.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_pis_st_credora")
	@DinamycReportMethods(name = "Conta Pis ST Credora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_PIS_ST_CRE")
	public PlanoConta getContaPisSTCredora() {
		return ContaPisSTCredora;
	}

	public void setContaPisSTCredora(PlanoConta ContaPisSTCredora) {
		this.ContaPisSTCredora = ContaPisSTCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_pis_st_devedora")
	@DinamycReportMethods(name = "Conta Pis ST Devedora")
	@ForeignKey(name = "FK_MODELO_RPS_PC_PIS_ST_DEV")
	public PlanoConta getContaPisSTDevedora() {
		return ContaPisSTDevedora;
	}

	public void setContaPisSTDevedora(PlanoConta ContaPisSTDevedora) {
		this.ContaPisSTDevedora = ContaPisSTDevedora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_cofins_st_credora")
	@DinamycReportMethods(name = "Conta Cofins ST Credora")
	@ForeignKey(name = "FK_MODELO_RPS_COFINS_ST_CRE")
	public PlanoConta getContaCofinsSTCredora() {
		return ContaCofinsSTCredora;
	}

	public void setContaCofinsSTCredora(PlanoConta ContaCofinsSTCredora) {
		this.ContaCofinsSTCredora = ContaCofinsSTCredora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_cofins_st_devedora")
	@DinamycReportMethods(name = "Conta Cofins ST Devedora")
	@ForeignKey(name = "FK_MODELO_RPS_COFINS_ST_DEV")
	public PlanoConta getContaCofinsSTDevedora() {
		return ContaCofinsSTDevedora;
	}

	public void setContaCofinsSTDevedora(PlanoConta ContaCofinsSTDevedora) {
		this.ContaCofinsSTDevedora = ContaCofinsSTDevedora;
	}

	/**
	 * Another Short flag, zeroed by the constructor, with no check on its value here.
	 */
	@Column(name = "gerar_lanc_adic_pis_cofins_st")
	@DinamycReportMethods(name = "Gerar Lancamento Adicional Pis/Cofins Retido")
	public Short getGerarLancAdicPisCofinsST() {
		return gerarLancAdicPisCofinsST;
	}

	public void setGerarLancAdicPisCofinsST(Short gerarLancAdicPisCofinsST) {
		this.gerarLancAdicPisCofinsST = gerarLancAdicPisCofinsST;
	}

	/**
	 * Each incidirDesc column is declared nullable=false, and the constructor sets all of them to
	 * 1, so only an explicit null from a setter breaks the insert.
	 */
	@Column(name = "incidir_desc_inss", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc Inss")
	public Short getIncidirDescInss() {
		return incidirDescInss;
	}

	public void setIncidirDescInss(Short incidirDescInss) {
		this.incidirDescInss = incidirDescInss;
	}

	@Column(name = "incidir_desc_pis", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc Pis")
	public Short getIncidirDescPis() {
		return incidirDescPis;
	}

	public void setIncidirDescPis(Short incidirDescPis) {
		this.incidirDescPis = incidirDescPis;
	}

	@Column(name = "incidir_desc_cofins", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc Cofins")
	public Short getIncidirDescCofins() {
		return incidirDescCofins;
	}

	public void setIncidirDescCofins(Short incidirDescCofins) {
		this.incidirDescCofins = incidirDescCofins;
	}

	@Column(name = "incidir_desc_ir", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc IR")
	public Short getIncidirDescIR() {
		return incidirDescIR;
	}

	public void setIncidirDescIR(Short incidirDescIR) {
		this.incidirDescIR = incidirDescIR;
	}

	@Column(name = "incidir_desc_csll", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc CSLL")
	public Short getIncidirDescCSLL() {
		return incidirDescCSLL;
	}

	public void setIncidirDescCSLL(Short incidirDescCSLL) {
		this.incidirDescCSLL = incidirDescCSLL;
	}
	
	@Column(name = "incidir_desc_iss", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc ISS")
	public Short getIncidirDescISS() {
		return incidirDescISS;
	}

	public void setIncidirDescISS(Short incidirDescISS) {
		this.incidirDescISS = incidirDescISS;
	}

	@Column(name = "incidir_desc_outros", nullable=false)
	@DinamycReportMethods(name = "Incidir Desc Outros")
	public Short getIncidirDescOutros() {
		return incidirDescOutros;
	}

	public void setIncidirDescOutros(Short incidirDescOutros) {
		this.incidirDescOutros = incidirDescOutros;
	}	

	/**
	 * Optional lazy link to an ObjectObsDinamica row, which stays null unless a caller sets it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_observacao_dinamica")	
	@DinamycReportMethods(name = "Observacao Dinamica")
	@ForeignKey(name = "FK_MODELO_RPS_obs_dinamica")
	public ObjectObsDinamica getObservacaoDinamica() {
		return observacaoDinamica;
	}

	public void setObservacaoDinamica(ObjectObsDinamica observacaoDinamica) {
		this.observacaoDinamica = observacaoDinamica;
	}
}
