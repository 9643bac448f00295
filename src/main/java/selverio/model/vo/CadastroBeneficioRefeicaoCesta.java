/*
 * Hibernate entity for a cadastro_beneficio_ref_cesta row. The row holds a benefit record's
 * amounts, discount settings and Short-coded options, plus lazy links to Empresa,
 * FornecedoraTicketAlimentacao, Colaborador and AtualizacaoSalarial. Field initializers and the
 * constructor together give every Double amount and Short option a zero default, except
 * tipoTicket, which starts at ConstantsColaborador.RECEBE_TICKET_REFEICAO. Hibernate uses
 * data_atualizacao as the optimistic-lock version, and equality and hashing are keyed on the
 * generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsColaborador;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "cadastro_beneficio_ref_cesta")
@DinamycReportClass(name = "Cadastro Beneficio Cesta")
public class CadastroBeneficioRefeicaoCesta implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Double valorVale = 0.0;
	private Double valorTotalFixo = 0.0;
	private Double valorSomadoArquivo = 0.0;
	private Double valorCestaBasica = 0.0;
	/**
	 * The Short options start at 0 here, while informarValorManual gets its 0 and tipoTicket its
	 * constant in the constructor.
	 */
	private Short naoValidarDias = (short) 0;
	private Short tipoTicket;
	private Short somarCestaBasicaAlimentacao = (short) 0;
	private Short descontarFolha = (short) 0;
	private Short recebeCestaBasica = (short) 0;
	private FornecedoraTicketAlimentacao fornecedor;
	private Colaborador colaborador;
	private Short informarValorManual;
	private AtualizacaoSalarial atualizacaoSalarial;
	private Date periodoBeneficio;
	private Double percDescontoVA;
	private Double valorDescVA;
	private Double diasApuracaoVA;
	private Double valorDescontoFixo;
	private Double limiteFaltas;

	/**
	 * Runs after the field initializers and supplies the remaining defaults, leaving the
	 * identifier, dates, periodoBeneficio and every association null.
	 */
	public CadastroBeneficioRefeicaoCesta() {
		this.tipoTicket = ConstantsColaborador.RECEBE_TICKET_REFEICAO;
		this.informarValorManual = (short) 0;
		this.percDescontoVA = 0d;
		this.valorDescVA = 0d;
		this.diasApuracaoVA = 0d;
		this.valorDescontoFixo = 0d;
		this.limiteFaltas = 0d;
	}

	@Id
	@Column(name = "ID_BENEFICIO_REF_CESTA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BENEFICIO_REF_CESTA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the day, and any time of day is discarded when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy fetch reads the Empresa only when first accessed, inside an open session, and the
	 * fornecedor, colaborador and atualizacaoSalarial links below behave the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "fk_cadastro_beneficio_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CadastroBeneficioRefeicaoCesta))
			return false;
		CadastroBeneficioRefeicaoCesta castOther = (CadastroBeneficioRefeicaoCesta) other;
		// Null identifiers compare equal here, so two unsaved records are equal to each other
		// until the sequence assigns distinct ids.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// For example, identificador 42 hashes to 17*37 + 42 = 671, and any unsaved record hashes
		// to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_vale", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Vale")
	public Double getValorVale() {
		return valorVale;
	}

	public void setValorVale(Double valorVale) {
		this.valorVale = valorVale;
	}

	@Column(name = "valor_total_fixo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Fixo")
	public Double getValorTotalFixo() {
		return valorTotalFixo;
	}

	public void setValorTotalFixo(Double valorTotalFixo) {
		this.valorTotalFixo = valorTotalFixo;
	}

	@Column(name = "valor_somado_arquivo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Somado Arquivo")
	public Double getValorSomadoArquivo() {
		return valorSomadoArquivo;
	}

	public void setValorSomadoArquivo(Double valorSomadoArquivo) {
		this.valorSomadoArquivo = valorSomadoArquivo;
	}

	@Column(name = "valor_cesta_basica", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cesta Basica")
	public Double getValorCestaBasica() {
		return valorCestaBasica;
	}

	public void setValorCestaBasica(Double valorCestaBasica) {
		this.valorCestaBasica = valorCestaBasica;
	}

	@Column(name = "nao_validar_dias")
	@DinamycReportMethods(name = "Nao Validar dias de Trabalho")
	public Short getNaoValidarDias() {
		return naoValidarDias;
	}

	public void setNaoValidarDias(Short naoValidarDias) {
		this.naoValidarDias = naoValidarDias;
	}

	@Column(name = "tipo_ticket")
	@DinamycReportMethods (name ="Tipo Ticket")
	public Short getTipoTicket() {
		return tipoTicket;
	}

	public void setTipoTicket(Short tipoTicket) {
		this.tipoTicket = tipoTicket;
	}

	@Column(name = "somar_cesta_basica_alimentacao", length = 100)
	@DinamycReportMethods(name = "Somar Cesta Basica Alimet.")
	public Short getSomarCestaBasicaAlimentacao() {
		return somarCestaBasicaAlimentacao;
	}

	public void setSomarCestaBasicaAlimentacao(Short somarCestaBasicaAlimentacao) {
		this.somarCestaBasicaAlimentacao = somarCestaBasicaAlimentacao;
	}

	@Override
	public String toString() {
		// Delegates to Object.toString, which prints the class name and the hex of hashCode().
		// Since hashCode is overridden, a record with identificador 42 prints as
		// ...CadastroBeneficioRefeicaoCesta@29f, which is 671 in hex.
		return super.toString();
	}

	@Column(name = "descontar_folha")
	@DinamycReportMethods(name = "Descontar na Folha")
	public Short getDescontarFolha() {
		return descontarFolha;
	}

	public void setDescontarFolha(Short descontarFolha) {
		this.descontarFolha = descontarFolha;
	}

	@Column(name = "recebe_cesta_basica")
	@DinamycReportMethods(name = "Recebe Cesta Basica")
	public Short getRecebeCestaBasica() {
		return recebeCestaBasica;
	}

	public void setRecebeCestaBasica(Short recebeCestaBasica) {
		this.recebeCestaBasica = recebeCestaBasica;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FornecedoraTicketAlimentacao.class)
	@JoinColumn(name = "id_fornecedor_ticket")
	@ForeignKey(name = "fk_beneficio_fornecedor_ticket")
	@DinamycReportMethods(name = "Fornecedor Beneficio")
	public FornecedoraTicketAlimentacao getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(FornecedoraTicketAlimentacao fornecedor) {
		this.fornecedor = fornecedor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_CADASTRO_BENEFICIO_COLABORAD")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "informar_valor_manual")
	@DinamycReportMethods(name = "Informar Valor Manual")
	public Short getInformarValorManual() {
		// Unlike the other Short options, this one has no field initializer and is only set to 0
		// by the constructor.
		return informarValorManual;
	}

	public void setInformarValorManual(Short informarValorManual) {
		this.informarValorManual = informarValorManual;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AtualizacaoSalarial.class)
	@JoinColumn(name = "id_atualizacao_salarial")
	@DinamycReportMethods(name = "Atualizacao Salarial")
	@ForeignKey(name = "fk_atualizacao_salarial_ben")
	public AtualizacaoSalarial getAtualizacaoSalarial() {
		return atualizacaoSalarial;
	}

	public void setAtualizacaoSalarial(AtualizacaoSalarial atualizacaoSalarial) {
		this.atualizacaoSalarial = atualizacaoSalarial;
	}

	/**
	 * Also stored as a plain date, so two periods on the same day but at different times persist
	 * identically.
	 */
	@Column(name = "periodo_beneficio")
	@DinamycReportMethods(name = "Periodo Beneficio")
	@Temporal(TemporalType.DATE)
	public Date getPeriodoBeneficio() {
		return periodoBeneficio;
	}

	public void setPeriodoBeneficio(Date periodoBeneficio) {
		this.periodoBeneficio = periodoBeneficio;
	}

	@Column(name = "perc_desconto_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. DEsconto VA")
	public Double getPercDescontoVA() {
		// Starts at 0 from the constructor, as do valorDescVA, diasApuracaoVA, valorDescontoFixo
		// and limiteFaltas. No method in this class combines them, so any calculation with them
		// happens in callers.
		return percDescontoVA;
	}

	public void setPercDescontoVA(Double percDescontoVA) {
		this.percDescontoVA = percDescontoVA;
	}

	@Column(name = "valor_desconto_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto VA")
	public Double getValorDescVA() {
		return valorDescVA;
	}

	public void setValorDescVA(Double valorDescVA) {
		this.valorDescVA = valorDescVA;
	}

	@Column(name = "dias_apuracao_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Dias Apuracao VA")
	public Double getDiasApuracaoVA() {
		return diasApuracaoVA;
	}

	public void setDiasApuracaoVA(Double diasApuracaoVA) {
		this.diasApuracaoVA = diasApuracaoVA;
	}

	@Column(name = "valor_desconto_fixo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto Fixo")
	public Double getValorDescontoFixo() {
		return valorDescontoFixo;
	}

	public void setValorDescontoFixo(Double valorDescontoFixo) {
		this.valorDescontoFixo = valorDescontoFixo;
	}

	@Column(name = "limite_faltas", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Limite Faltas")
	public Double getLimiteFaltas() {
		// A Double with two-decimal column settings and a zero default, so fractional values
		// survive the round trip through the database.
		return limiteFaltas;
	}

	public void setLimiteFaltas(Double limiteFaltas) {
		this.limiteFaltas = limiteFaltas;
	}

}
