/*
 * Persists a per-company configuration record in table perfil_integracao_ponto through JPA
 * property access: the mapping annotations sit on the getters, so the provider reads and writes
 * state only through these getter and setter pairs. Three pairs of Short start and end positions,
 * a tolerance, a daily hours figure and a search-field string are stored alongside a description
 * and a lazily loaded Empresa. Identity for equals and hashCode rests solely on identificador, and
 * the @Version timestamp gives optimistic locking on updates. The QueryFieldFinder and
 * DinamycReport annotations expose selected getters under the display labels given in them.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "perfil_integracao_ponto")
@QueryClassFinder(name = "Perfil Integracao Ponto")
@DinamycReportClass(name = "Perfil Integracao Ponto")
public class PerfilIntegracaoPonto {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	/**
	 * All six position fields start at 0 rather than null, so a freshly built profile already
	 * holds a value for each position column before any setter runs.
	 */
	private Short posicaoInicialColaborador = (short) 0;
	private Short posicaoFinalColaborador = (short) 0;
	private Short posicaoInicialData = (short) 0;
	private Short posicaoFinalData = (short) 0;
	private Short posicaoInicialHora = (short) 0;
	private Short posicaoFinalHora = (short) 0;
	/**
	 * Both Double fields default to 0.0, so a new instance already meets the nullable = false
	 * declared on their columns.
	 */
	private Double tempoTolerancia = 0.0;
	private Double horasTrabalhadasDia = 0.0;
	private String campoBuscaColaborador;

	/**
	 * The id comes from the database sequence GEN_PERFIL_PONTO when the entity is first persisted;
	 * before that it is null, which matters for equals and hashCode below.
	 */
	@Id
	@Column(name = "ID_PERFIL_PONTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PERFIL_PONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily: the Empresa is fetched on first access, which needs an open persistence
	 * session at that moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PERFIL_INTEGRACAO_PONTO_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "descricao", length = 40)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "posicao_inicial_colaborador")
	@DinamycReportMethods(name = "Posicao Inicial Colaborador")
	public Short getPosicaoInicialColaborador() {
		return posicaoInicialColaborador;
	}

	public void setPosicaoInicialColaborador(final Short posicaoInicialColaborador) {
		this.posicaoInicialColaborador = posicaoInicialColaborador;
	}

	@Column(name = "posicao_final_colaborador")
	@DinamycReportMethods(name = " Posicao Final Colaborador")
	public Short getPosicaoFinalColaborador() {
		return posicaoFinalColaborador;
	}

	public void setPosicaoFinalColaborador(final Short posicaoFinalColaborador) {
		this.posicaoFinalColaborador = posicaoFinalColaborador;
	}

	@Column(name = "posicao_inicial_data")
	@DinamycReportMethods(name = "Posição Inicial Data")
	public Short getPosicaoInicialData() {
		return posicaoInicialData;
	}

	public void setPosicaoInicialData(final Short posicaoInicialData) {
		this.posicaoInicialData = posicaoInicialData;
	}

	@Column(name = "posicao_final_data")
	@DinamycReportMethods(name = "Posicao Final Data")
	public Short getPosicaoFinalData() {
		return posicaoFinalData;
	}

	public void setPosicaoFinalData(final Short posicaoFinalData) {
		this.posicaoFinalData = posicaoFinalData;
	}

	@Column(name = "posicao_inicial_hora")
	@DinamycReportMethods(name = " Posicao Inicial Hora")
	public Short getPosicaoInicialHora() {
		return posicaoInicialHora;
	}

	public void setPosicaoInicialHora(final Short posicaoInicialHora) {
		this.posicaoInicialHora = posicaoInicialHora;
	}

	@Column(name = "posicao_final_hora")
	@DinamycReportMethods(name = "Posição Final Hora")
	public Short getPosicaoFinalHora() {
		return posicaoFinalHora;
	}

	public void setPosicaoFinalHora(final Short posicaoFinalHora) {
		this.posicaoFinalHora = posicaoFinalHora;
	}

	@Column(name = "tempo_tolerancia", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo de Tolerancia")
	public Double getTempoTolerancia() {
		return tempoTolerancia;
	}

	public void setTempoTolerancia(final Double tempoTolerancia) {
		this.tempoTolerancia = tempoTolerancia;
	}

	@Column(name = "horas_trabalhadas_dia", scale = 15, precision = 2, nullable = false)
	public Double getHorasTrabalhadasDia() {
		return horasTrabalhadasDia;
	}

	public void setHorasTrabalhadasDia(final Double horasTrabalhadasDia) {
		this.horasTrabalhadasDia = horasTrabalhadasDia;
	}

	@Override
	public boolean equals(final Object other) {
		// The instanceof test also rejects null, so no separate null check is needed.
		if (!(other instanceof PerfilIntegracaoPonto))
			return false;
		final PerfilIntegracaoPonto castOther = (PerfilIntegracaoPonto) other;
		// Equality depends on identificador alone: two profiles with id 7 are equal whatever their
		// other fields hold, and two unsaved profiles with null ids are also equal, because
		// EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the same single field: HashCodeBuilder starts at 17 and multiplies by
		// 37, so id 5 gives 17*37 + 5 = 634 and a null id gives 629; the value changes once the id
		// is assigned on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the raw description, which is null until setDescricao is called.
		return descricao;
	}

	/**
	 * Column length 15 caps what the database accepts for this value.
	 */
	@Column(name = "campo_busca_colaborador", length = 15)
	@DinamycReportMethods(name = "Campo de Busca Colaborador")
	public String getCampoBuscaColaborador() {
		return campoBuscaColaborador;
	}

	public void setCampoBuscaColaborador(final String campoBuscaColaborador) {
		this.campoBuscaColaborador = campoBuscaColaborador;
	}

}
