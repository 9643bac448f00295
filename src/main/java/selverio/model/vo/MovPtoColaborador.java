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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Persistent record of one time-clock occurrence for a colaborador on a given date. Every mapping
 * is placed on the getters, so Hibernate reads and writes state through the accessors rather than
 * the fields.
 */
@Entity
@Table(name = "mov_pto_colaborador")
@DinamycReportClass(name = "Movimento Pto Colaborador")
public class MovPtoColaborador implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	private Date dataOcorrencia;
	private TipoOcorrenciaPonto tipoOcorrencia;
	/**
	 * Starts at zero so a new occurrence is never saved with a null referencia. The column mapping
	 * declares scale 15 and precision 2.
	 */
	private Double referencia = 0D;
	private Date horaInicial;
	private Date horaFinal;
	private Short abonar;
	/**
	 * Defaults to zero, meaning not cancelled. The motivoCancelamento text travels separately and
	 * is not checked against this flag.
	 */
	private Short cancelarMovimentacao = 0;
	private String observacao;
	private String motivoCancelamento;
	private CentroCusto centroCusto;
	private Colaborador colaboradorSubstituido;
	private Short houveSubstuicao;
	private Colaborador colaborador;
	private Short informarHoraManual;

	/**
	 * The Short flags are set to zero here, so a freshly built record persists 0 instead of null.
	 * cancelarMovimentacao and referencia get the same treatment at their declarations.
	 */
	public MovPtoColaborador() {
		abonar = 0;
		houveSubstuicao = 0;
		informarHoraManual = 0;
	}

	/**
	 * Retorna o valor do atributo identificador
	 * 
	 * @return Long
	 */
	@Id
	@Column(name = "ID_MOV_PTO_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MOV_PTO_COLABORADOR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Atribui um valor ao atributo identificador
	 * 
	 * @param newIdentificador
	 */
	public void setIdentificador(Long newIdentificador) {
		identificador = newIdentificador;
	}

	/**
	 * Returns the dataOcorrencia.
	 * 
	 * @return Date
	 */
	@Column(name = "data_ocorrencia")
	@DinamycReportMethods(name = "data ocorrencia")
	@Temporal(TemporalType.DATE)
	public Date getDataOcorrencia() {
		return this.dataOcorrencia;
	}

	/**
	 * Sets the dataOcorrencia.
	 * 
	 * @param dataOcorrencia
	 *            The dataOcorrencia to set
	 */
	public void setDataOcorrencia(Date dataOcorrencia) {
		this.dataOcorrencia = dataOcorrencia;
	}

	/**
	 * Returns the tipoOcorrencia.
	 * 
	 * @return TipoOcorrenciaPonto
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoOcorrenciaPonto.class)
	@JoinColumn(name = "id_tipo_ocorrencia")
	@DinamycReportMethods(name = "Tipo Ocorrencia")
	@ForeignKey(name = "fk_mov_pto_tipo_ocorrencia")
	public TipoOcorrenciaPonto getTipoOcorrencia() {
		return this.tipoOcorrencia;
	}

	/**
	 * Sets the tipoOcorrencia.
	 * 
	 * @param tipoOcorrencia
	 *            The tipoOcorrencia to set
	 */
	public void setTipoOcorrencia(TipoOcorrenciaPonto tipoOcorrencia) {
		this.tipoOcorrencia = tipoOcorrencia;
	}

	/**
	 * Returns the referencia.
	 * 
	 * @return Double
	 */
	@Column(name = "referencia", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Referencia")
	public Double getReferencia() {
		return this.referencia;
	}

	/**
	 * Sets the referencia.
	 * 
	 * @param referencia
	 *            The referencia to set
	 */
	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}

	/**
	 * Returns the horaInicial.
	 * 
	 * @return Date
	 */
	@Column(name = "hora_inicial")
	@DinamycReportMethods(name = "Hora Inicial")
	@Temporal(TemporalType.TIME)
	public Date getHoraInicial() {
		return this.horaInicial;
	}

	/**
	 * Sets the horaInicial.
	 * 
	 * @param horaInicial
	 *            The horaInicial to set
	 */
	public void setHoraInicial(Date horaInicial) {
		this.horaInicial = horaInicial;
	}

	/**
	 * Returns the horaFinal.
	 * 
	 * @return Date
	 */
	@Column(name = "hora_final")
	@DinamycReportMethods(name = "Hora Final")
	@Temporal(TemporalType.TIME)
	public Date getHoraFinal() {
		return this.horaFinal;
	}

	/**
	 * Sets the horaFinal.
	 * 
	 * @param horaFinal
	 *            The horaFinal to set
	 */
	public void setHoraFinal(Date horaFinal) {
		this.horaFinal = horaFinal;
	}

	/**
	 * Returns the abonar.
	 * 
	 * @return Short
	 */
	@Column(name = "abonar")
	@DinamycReportMethods(name = "abonar")
	public Short getAbonar() {
		return this.abonar;
	}

	/**
	 * Sets the abonar.
	 * 
	 * @param abonar
	 *            The abonar to set
	 */
	public void setAbonar(Short abonar) {
		this.abonar = abonar;
	}

	/**
	 * Returns the cancelarMovimentacao.
	 * 
	 * @return Short
	 */
	@Column(name = "cancelar_movimentacao")
	@DinamycReportMethods(name = "Cancelar Movimentação")
	public Short getCancelarMovimentacao() {
		return this.cancelarMovimentacao;
	}

	/**
	 * Sets the cancelarMovimentacao.
	 * 
	 * @param cancelarMovimentacao
	 *            The cancelarMovimentacao to set
	 */
	public void setCancelarMovimentacao(Short cancelarMovimentacao) {
		this.cancelarMovimentacao = cancelarMovimentacao;
	}

	/**
	 * Returns the observacao.
	 * 
	 * @return String
	 */
	@Column(name = "observacao", length = 100)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return this.observacao;
	}

	/**
	 * Sets the observacao.
	 * 
	 * @param observacao
	 *            The observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Returns the motivoCancelamento.
	 * 
	 * @return String
	 */
	@Column(name = "motivo_cancelamento", length = 100)
	@DinamycReportMethods(name = "Movimentacao Cancelamento")
	public String getMotivoCancelamento() {
		return this.motivoCancelamento;
	}

	/**
	 * Sets the motivoCancelamento.
	 * 
	 * @param motivoCancelamento
	 *            The motivoCancelamento to set
	 */
	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	/**
	 * Returns the centroCusto.
	 * 
	 * @return CentroCusto
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo Movimento")
	@ForeignKey(name = "FK_MOV_PTO_COLABORADOR_CC")
	public CentroCusto getCentroCusto() {
		return this.centroCusto;
	}

	/**
	 * Sets the centroCusto.
	 * 
	 * @param centroCusto
	 *            The centroCusto to set
	 */
	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(Object)
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof and returns false. Equality rests only on
		// identificador, so two distinct unsaved records, both with a null id, compare as equal.
		if (!(other instanceof MovPtoColaborador))
			return false;
		MovPtoColaborador castOther = (MovPtoColaborador) other;
		// Because the key is identificador alone, a record's equality and its hash change when the
		// sequence assigns the id on save. Keep it out of hash-based collections until it has been
		// persisted.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Must hash the same single field that equals compares, or equal records would land in
		// different buckets.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Returns a string representation of the object. In general, the
	 * <code>toString</code> method returns a string that "textually represents"
	 * this object. The result should be a concise but informative
	 * representation that is easy for a person to read.
	 * 
	 * @return a string representation of the object.
	 */
	@Override
	public String toString() {
		// Throws NullPointerException when colaborador has not been set. Because the association
		// is lazy, this may also trigger a load of the colaborador.
		return colaborador.toString() + " "
				+ DateUtil.dateToStr(dataOcorrencia);
	}

	/**
	 * Returns the colaboradorSubstituido.
	 * 
	 * @return Colaborador
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_substituido")
	@DinamycReportMethods(name = "Colaborador Substuido")
	@ForeignKey(name = "fk_mov_pto_colaborador")
	public Colaborador getColaboradorSubstituido() {
		return this.colaboradorSubstituido;
	}

	/**
	 * Sets the colaboradorSubstituido.
	 * 
	 * @param colaboradorSubstituido
	 *            The colaboradorSubstituido to set
	 */
	public void setColaboradorSubstituido(
			Colaborador colaboradorSubstituido) {
		this.colaboradorSubstituido = colaboradorSubstituido;
	}

	/**
	 * Returns the houveSubstuicao.
	 * 
	 * @return Short
	 */
	@Column(name = "houve_substituicao")
	@DinamycReportMethods(name = "Houve Substituição")
	public Short getHouveSubstuicao() {
		return this.houveSubstuicao;
	}

	/**
	 * Sets the houveSubstuicao.
	 * 
	 * @param houveSubstuicao
	 *            The houveSubstuicao to set
	 */
	public void setHouveSubstuicao(Short houveSubstuicao) {
		this.houveSubstuicao = houveSubstuicao;
	}

	/**
	 * The occurrence's own colaborador. It maps a separate join column from
	 * colaboradorSubstituido, which is only meaningful together with houveSubstuicao.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_MOV_COLABORADOR_PTO_COLABORA")
	public Colaborador getColaborador() {
		return colaborador;
	}

	/**
	 * @param colaborador
	 */
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * <p>
	 * Retorna a empresa do movimento
	 * </p>
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "fk_mov_pto_colaborador_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * <p>
	 * Atribui um valor ao atributo empresa
	 * </p>
	 * 
	 * @param newEmpresa
	 */
	public void setEmpresa(Empresa newEmpresa) {
		empresa = newEmpresa;
	}

	/**
	 * Returns the dataCadastro.
	 * 
	 * @return Date
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	/**
	 * Sets the dataCadastro.
	 * 
	 * @param dataCadastro
	 *            The dataCadastro to set
	 */
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * <p>
	 * Retorna a data da última atualização do registro
	 * </p>
	 * 
	 * @return java.sql.Timestamp
	 */
	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * <p>
	 * Atribui um valor ao atributo dataAtualizacao
	 * </p>
	 * 
	 * @param newDataAtualizacao
	 */
	public void setDataAtualizacao(Timestamp newDataAtualizacao) {
		dataAtualizacao = newDataAtualizacao;
	}

	/**
	 * @return Retorna o atributo informarHoraManual.
	 */
	@Column(name = "informar_hora_manual")
	@DinamycReportMethods(name = "Informar Hora Manual")
	public Short getInformarHoraManual() {
		return informarHoraManual;
	}

	/**
	 * @param informarHoraManual
	 *            Atribui o atributo informarHoraManual.
	 */
	public void setInformarHoraManual(Short informarHoraManual) {
		this.informarHoraManual = informarHoraManual;
	}
}
