/*
 * Persists per-collaborator figures for one AnaliseCustoProd: available, recorded and idle time,
 * plus hourly value and idleness value. It also keeps initial copies of idle time, hourly value
 * and idleness value. No method here computes one figure from another; each is set on its own
 * through its setter. Property access applies because @Id is on the getter, so Hibernate reads and
 * writes through the accessors. Without an equals or hashCode override, instances compare by
 * identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_hora_colab")
@DinamycReportClass(name = "Analise Custo Centro Hora Colaborador")
public class AnaliseCustoHoraColab implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private Double tempoDisponivel;
	private Double tempoApontado = 0d;
	private Double tempoOcioso;
	private Double tempoOciosoInicial;
	private Double valorHora;
	private Double valorHoraInicial;
	private Double valorOciosidadeInicial;
	private Double valorOciosidade;
	private AnaliseCustoProd analiseCustoProd;

	/**
	 * Sets the remaining numeric fields to 0; tempoApontado is already 0 from its declaration. As
	 * a result, every column declared nullable = false has a value on a first save. Hibernate also
	 * calls this no-argument constructor before filling the fields from a loaded row.
	 */
	public AnaliseCustoHoraColab() {
		this.tempoDisponivel = 0d;
		this.tempoOcioso = 0d;
		this.valorHora = 0d;
		this.valorOciosidade = 0d;
		this.valorOciosidadeInicial = 0d;
		this.valorHoraInicial = 0d;
		this.tempoOciosoInicial = 0d;
	}

	@Id
	@Column(name = "ID_analise_custo_hora_colab", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_hora_colab")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This join has no cascade, so the Colaborador must already be persistent when this row is
	 * flushed. The same holds for the AnaliseCustoProd reference below.
	 */
	@ManyToOne
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ANA_C_HORA_COLAB_COLAB")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "tempo_disponivel", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo disponivel")
	public Double getTempoDisponivel() {
		return tempoDisponivel;
	}

	public void setTempoDisponivel(Double tempoDisponivel) {
		this.tempoDisponivel = tempoDisponivel;
	}

	@Column(name = "tempo_apontado", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo apontado")
	public Double getTempoApontado() {
		return tempoApontado;
	}

	public void setTempoApontado(Double tempoApontado) {
		this.tempoApontado = tempoApontado;
	}

	/**
	 * The current idle time is kept apart from tempoOciosoInicial, and setting one leaves the
	 * other unchanged.
	 */
	@Column(name = "tempo_ocioso", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo ocioso")
	public Double getTempoOcioso() {
		return tempoOcioso;
	}

	public void setTempoOcioso(Double tempoOcioso) {
		this.tempoOcioso = tempoOcioso;
	}

	@Column(name = "valor_hora", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor hora")
	public Double getValorHora() {
		return valorHora;
	}

	public void setValorHora(Double valorHora) {
		this.valorHora = valorHora;
	}

	@Column(name = "valor_ociosidade", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Ociosidade")
	public Double getValorOciosidade() {
		return valorOciosidade;
	}

	public void setValorOciosidade(Double valorOciosidade) {
		this.valorOciosidade = valorOciosidade;
	}

	@ManyToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise Custo Producao")
	@ForeignKey(name = "FK_ANA_C_HORA_COLAB_ANA_CUSTO_P")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}

	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
	}

	@Column(name = "tempo_ocioso_inicial", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo Ocioso Inicial")
	public Double getTempoOciosoInicial() {
		return tempoOciosoInicial;
	}

	public void setTempoOciosoInicial(Double tempoOciosoInicial) {
		this.tempoOciosoInicial = tempoOciosoInicial;
	}

	/**
	 * Under property access the column name comes from this annotation, so valorHoraInicial is
	 * stored in tempo_hora_inicial and its report label reads Tempo Hora Inicial. Renaming the
	 * property keeps the column as it is.
	 */
	@Column(name = "tempo_hora_inicial", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo Hora Inicial")
	public Double getValorHoraInicial() {
		return valorHoraInicial;
	}

	public void setValorHoraInicial(Double tempoHoraInicial) {
		this.valorHoraInicial = tempoHoraInicial;
	}

	/**
	 * In the same way, valorOciosidadeInicial is stored in tempo_ociosidade_inicial. Each initial
	 * value starts at 0 and changes only through its own setter.
	 */
	@Column(name = "tempo_ociosidade_inicial", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo Ociosidade Inicial")
	public Double getValorOciosidadeInicial() {
		return valorOciosidadeInicial;
	}

	public void setValorOciosidadeInicial(Double tempoOciosidadeInicial) {
		this.valorOciosidadeInicial = tempoOciosidadeInicial;
	}

}
