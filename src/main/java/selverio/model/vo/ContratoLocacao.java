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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "CONTRATO_LOCACAO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CONTRATO_LOCACAO_NR_CONTR", columnNames = { "NUMERO_CONTRATO" }) })
@QueryClassFinder(name = "Contrato Locacao")
@DinamycReportClass(name = "Contrato Locacao")
public class ContratoLocacao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Timestamp dataInicialVigencia;
	private Timestamp dataFinalVigencia;
	private Long numeroContrato;
	private Short tipoContrato;
	private Cliente cliente;
	private CondicoesPagamento condicoesPagamento;
	private String parcelas;
	private FechamentoContratoLocacao fechamentoContratoLocacao;
	private Short preContrato = 0;
	private String email;
	private String telefone;
	private List<RepresentanteContratoComissao> representantesContrato;
	private String pessoaContatoString;
	private Procurador procuradorEmpresa;
	private Procurador procuradorCliente;
	private String observacao;
	private ServicoRPS servicoRPS;
	private PlanoContaGerencial planoContaGerencial;
	private Short gerarFinanceiro;
	private Short gerarContabil;
	private Long diaPreferencialApuracao;
	private GrupoContrLocacao grupoContrLocacao;
	private Double valorTotalContrato;
	private CentroCusto centroCusto;
	private String codigoSeguradora;
	private Long numeroContratoInf;
	private List<AdicionaisContratoLocacao> adicionaisConratoLoc;
	private List<ItemContratoLocacao> itensContratoLocacao;
	private List<OrigemCheckList> locaisCheckList;
	private TomadorPrestadorRps tomador;
	private List<ContratoLocacaoBem> contratoLocacaoBem = new ArrayList<ContratoLocacaoBem>();

	public ContratoLocacao() {
		this.tipoContrato = 0;
		this.gerarFinanceiro = 0;
		this.gerarContabil = 0;
		this.diaPreferencialApuracao = 0l;
		this.valorTotalContrato = 0.0;
		this.representantesContrato = new ArrayList<RepresentanteContratoComissao>();
		this.adicionaisConratoLoc = new ArrayList<AdicionaisContratoLocacao>();
		this.itensContratoLocacao = new ArrayList<ItemContratoLocacao>();
	}

	@Id
	@Column(name = "ID_CONTRATO_LOCACAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_contrato_loc_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_INICIAL_VIGENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicialVigencia", name = "Data Inicial de Vigência") })
	@DinamycReportMethods(name = "Data Inicial Vigencia")
	public Timestamp getDataInicialVigencia() {
		return dataInicialVigencia;
	}

	public void setDataInicialVigencia(Timestamp dataInicialVigencia) {
		this.dataInicialVigencia = dataInicialVigencia;
	}

	@Column(name = "DATA_FINAL_VIGENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinalVigencia", name = "Data Final de Vigência") })
	@DinamycReportMethods(name = "Data Final Vigencia")
	public Timestamp getDataFinalVigencia() {
		return dataFinalVigencia;
	}

	public void setDataFinalVigencia(Timestamp dataFinalVigencia) {
		this.dataFinalVigencia = dataFinalVigencia;
	}

	@Column(name = "NUMERO_CONTRATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroContrato", name = "Número do Contrato") })
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Numero Contrato")
	public Long getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(Long numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	@Column(name = "TIPO_CONTRATO")
	@DinamycReportMethods(name = "Tipo Contrato")
	public Short getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(Short tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "cliente.identificador", name = "Id. Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.nome", name = "Cliente") })
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_contrato_loc_cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
	@DinamycReportMethods(name = "Condicao Pagamento")
	@ForeignKey(name = "FK_contrato_loc_cond_pag")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@Column(name = "PARCELAS", length = 50)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@OneToOne(mappedBy = "contratoLocacao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Fechamento Contrato Locacao")
	public FechamentoContratoLocacao getFechamentoContratoLocacao() {
		return fechamentoContratoLocacao;
	}

	public void setFechamentoContratoLocacao(FechamentoContratoLocacao fechamentoContratoLocacao) {
		this.fechamentoContratoLocacao = fechamentoContratoLocacao;
	}

	@Column(name = "PRE_CONTRATO")
	@DinamycReportMethods(name = "Pre Contrato")
	public Short getPreContrato() {
		return preContrato;
	}

	public void setPreContrato(Short preContrato) {
		this.preContrato = preContrato;
	}

	@Column(name = "EMAIL", length = 50)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "TELEFONE", length = 20)
	@DinamycReportMethods(name = "Telefone")
	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	@Column(name = "PESSOA_CONTATO_STRING", length = 50)
	@DinamycReportMethods(name = "Pessoa Contato Texto")
	public String getPessoaContatoString() {
		return pessoaContatoString;
	}

	public void setPessoaContatoString(String pessoaContatoString) {
		this.pessoaContatoString = pessoaContatoString;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROCURADOR_EMPRESA")
	@DinamycReportMethods(name = "Procurador Empresa")
	@ForeignKey(name = "FK_contrato_loc_proc_empresa")
	public Procurador getProcuradorEmpresa() {
		return procuradorEmpresa;
	}

	public void setProcuradorEmpresa(Procurador procuradorEmpresa) {
		this.procuradorEmpresa = procuradorEmpresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROCURADOR_CLIENTE")
	@DinamycReportMethods(name = "Procurador Cliente")
	@ForeignKey(name = "FK_contrato_loc_proc_cliente")
	public Procurador getProcuradorCliente() {
		return procuradorCliente;
	}

	public void setProcuradorCliente(Procurador procuradorCliente) {
		this.procuradorCliente = procuradorCliente;
	}

	@Column(name = "OBSERVACAO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observação") })
	@DinamycReportMethods(name = "Observações")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Override
	public String toString() {
		String ret = "Nr: " + this.numeroContrato;
		if (this.getCliente() != null)
			ret += " - Cliente: " + this.getCliente().getPessoa().getNome();
		return ret;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ContratoLocacao))
			return false;
		ContratoLocacao castOther = (ContratoLocacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * @return the servicoRPS
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servico_rps")
	@DinamycReportMethods(name = "Servico RPS")
	@ForeignKey(name = "FK_contrato_loc_serv_rps")
	public ServicoRPS getServicoRPS() {
		return servicoRPS;
	}

	/**
	 * @param servicoRPS
	 *            the servicoRPS to set
	 */
	public void setServicoRPS(ServicoRPS servicoRPS) {
		this.servicoRPS = servicoRPS;
	}

	/**
	 * @return the planoContaGerencial
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta gerencial")
	@ForeignKey(name = "FK_contrato_loc_pc_ger")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	/**
	 * @param planoContaGerencial
	 *            the planoContaGerencial to set
	 */
	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	/**
	 * @return the gerarFinanceiro
	 */
	@Column(name = "gerar_financeiro")
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	/**
	 * @param gerarFinanceiro
	 *            the gerarFinanceiro to set
	 */
	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	/**
	 * @return the gerarContabil
	 */
	@Column(name = "gerar_contabil")
	@DinamycReportMethods(name = "Gerar Contabil")
	public Short getGerarContabil() {
		return gerarContabil;
	}

	/**
	 * @param gerarContabil
	 *            the gerarContabil to set
	 */
	public void setGerarContabil(Short gerarContabil) {
		this.gerarContabil = gerarContabil;
	}

	/**
	 * @return the diaPreferencialApuracao
	 */
	@Column(name = "DIA_PREFERENCIAL_APURACAO")
	@DinamycReportMethods(name = "Dia preferencial de apuracao")
	public Long getDiaPreferencialApuracao() {
		return diaPreferencialApuracao;
	}

	/**
	 * @param diaPreferencialApuracao
	 *            the diaPreferencialApuracao to set
	 */
	public void setDiaPreferencialApuracao(Long diaPreferencialApuracao) {
		this.diaPreferencialApuracao = diaPreferencialApuracao;
	}

	/**
	 * @return the grupoContrLocacao
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_contr_loc")
	@DinamycReportMethods(name = "Grupo Contrato Locacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoContrLocacao.identificador", name = "Identificador Grupo Contrato"),
			@QueryFieldFinder(field = "grupoContrLocacao.descricao", name = "Grupo Contrato") })
	@ForeignKey(name = "FK_contrato_loc_gr_cont_loc")
	public GrupoContrLocacao getGrupoContrLocacao() {
		return grupoContrLocacao;
	}

	/**
	 * @param grupoContrLocacao
	 *            the grupoContrLocacao to set
	 */
	public void setGrupoContrLocacao(GrupoContrLocacao grupoContrLocacao) {
		this.grupoContrLocacao = grupoContrLocacao;
	}

	/**
	 * @return the valorTotalContrato
	 */
	@Column(name = "VALOR_TOTAL_CONTRATO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor total do contrato")
	public Double getValorTotalContrato() {
		return valorTotalContrato;
	}

	/**
	 * @param valorTotalContrato
	 *            the valorTotalContrato to set
	 */
	public void setValorTotalContrato(Double valorTotalContrato) {
		this.valorTotalContrato = valorTotalContrato;
	}

	/**
	 * @return the centroCusto
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_contrato_loc_cent_custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	/**
	 * @param centroCusto
	 *            the centroCusto to set
	 */
	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * @return the representantesContrato
	 */
	@OneToMany(mappedBy="contratoLocacao", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "contrato de locacao")
	public List<RepresentanteContratoComissao> getRepresentantesContrato() {
		return representantesContrato;
	}

	/**
	 * @param representantesContrato the representantesContrato to set
	 */
	public void setRepresentantesContrato(List<RepresentanteContratoComissao> representantesContrato) {
		this.representantesContrato = representantesContrato;
	}

	/**
	 * @return codigoSeguradora - codigo seguradora.
	 */
	@Column(name="CODIGO_SEGURADORA", length=50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoSeguradora", name = "Codigo Seguradora") })
	public String getCodigoSeguradora() {
		return codigoSeguradora;
	}

	/**
	 * @param codigoSeguradora - codigo seguradora.
	 */
	public void setCodigoSeguradora(String codigoSeguradora) {
		this.codigoSeguradora = codigoSeguradora;
	}

	/**
	 * @return the numeroContratoInf
	 */
	@Column(name = "NUMERO_CONTRATO_INF")
	@DinamycReportMethods(name = "Numero contrato informado")
	public Long getNumeroContratoInf() {
		return numeroContratoInf;
	}

	/**
	 * @param numeroContratoInf the numeroContratoInf to set
	 */
	public void setNumeroContratoInf(Long numeroContratoInf) {
		this.numeroContratoInf = numeroContratoInf;
	}

	/**
	 * @return the adicionaisConratoLoc
	 */
	@OneToMany(mappedBy="contratoLocacao", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL})
	@DinamycReportMethods(name = "Adicionais Contrato")
	public List<AdicionaisContratoLocacao> getAdicionaisConratoLoc() {
		return adicionaisConratoLoc;
	}

	/**
	 * @param adicionaisConratoLoc the adicionaisConratoLoc to set
	 */
	public void setAdicionaisConratoLoc(List<AdicionaisContratoLocacao> adicionaisConratoLoc) {
		this.adicionaisConratoLoc = adicionaisConratoLoc;
	}

	/**
	 * @return the itensContratoLocacao
	 */
	@OneToMany(mappedBy="contratoLocacao", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL})
	@DinamycReportMethods(name = "Itens Contrato")
	public List<ItemContratoLocacao> getItensContratoLocacao() {
		return itensContratoLocacao;
	}

	/**
	 * @param itensContratoLocacao the itensContratoLocacao to set
	 */
	public void setItensContratoLocacao(List<ItemContratoLocacao> itensContratoLocacao) {
		this.itensContratoLocacao = itensContratoLocacao;
	}

	/**
	 * @return the locaisCheckList
	 */
	@OneToMany(mappedBy="contratoLocacao", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Locais/Origem Check List")
	public List<OrigemCheckList> getLocaisCheckList() {
		return locaisCheckList;
	}

	/**
	 * @param locaisCheckList the locaisCheckList to set
	 */
	public void setLocaisCheckList(List<OrigemCheckList> locaisCheckList) {
		this.locaisCheckList = locaisCheckList;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TomadorPrestadorRps.class)
	@JoinColumn(name = "ID_TOMADOR")
	@ForeignKey(name = "FK_CONTRATO_LOCACAO_TOMADOR")
	@DinamycReportMethods(name = "Tomador")
	public TomadorPrestadorRps getTomador() {
		return tomador;
	}

	public void setTomador(TomadorPrestadorRps tomador) {
		this.tomador = tomador;
	}

	@OneToMany(mappedBy = "contratoLocacao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Contrato Locacao Bem")
	public List<ContratoLocacaoBem> getContratoLocacaoBem() {
		return contratoLocacaoBem;
	}

	public void setContratoLocacaoBem(List<ContratoLocacaoBem> contratoLocacaoBem) {
		this.contratoLocacaoBem = contratoLocacaoBem;
	}

}
