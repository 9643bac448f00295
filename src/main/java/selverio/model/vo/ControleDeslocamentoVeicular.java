/*
 * Maps one vehicle trip record to the CONTROLE_DESLOCAMENTO_VEIC table through JPA/Hibernate. The
 * record holds a date, the starting and ending odometer readings and a free-text note, plus lazy
 * links to a vehicle, a person and a reading type. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through the getter/setter pairs rather than the fields.
 * Equality and hashing rest on the generated identifier, and a timestamp version column guards
 * concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTROLE_DESLOCAMENTO_VEIC")
@DinamycReportClass(name = "Controle Deslocamento Veicular")
public class ControleDeslocamentoVeicular implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Veiculo veiculo;
	private Pessoa pessoa;
	private Date dataDeslocamento;
	/**
	 * Both readings start at 0.0 rather than null, so a new instance already satisfies the
	 * not-null km_final column; passing null to setKmFinal gives that up.
	 */
	private Double kmInicial = 0.0;
	private Double kmFinal = 0.0;
	private String observacao;
	private TipoApontamentoKM tipoApontamentoKM;
	private Timestamp dataAtualizacao;

	public ControleDeslocamentoVeicular() {
	}

	/**
	 * The identifier comes from the GEN_CONTROLE_DESLOCAMENTO_VEIC sequence on insert, so it stays
	 * null on a new instance until Hibernate persists it, and equals and hashCode below depend on
	 * that.
	 */
	@Id
	@Column(name = "id_CONTROLE_DESLOCAMENTO_VEIC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_DESLOCAMENTO_VEIC")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy many-to-one, like the other two associations here: the getter may return an
	 * uninitialised proxy, and reading its properties needs an open session.
	 */
	@ManyToOne(targetEntity=Veiculo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VEICULO")
	@DinamycReportMethods(name = "Veiculo")
	@ForeignKey(name="FK_controle_desl_veic_veic")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	@ManyToOne(targetEntity=Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name="FK_controle_desl_veic_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_deslocamento")
	@DinamycReportMethods(name = "Data Deslocamento")
	public Date getDataDeslocamento() {
		return dataDeslocamento;
	}

	public void setDataDeslocamento(Date dataDeslocamento) {
		this.dataDeslocamento = dataDeslocamento;
	}

	@Column(name = "km_inicial", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Km Inicial")
	public Double getKmInicial() {
		return kmInicial;
	}

	public void setKmInicial(Double kmInicial) {
		this.kmInicial = kmInicial;
	}

	@Column(name = "km_final", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Km Final")
	public Double getKmFinal() {
		return kmFinal;
	}

	public void setKmFinal(Double kmFinal) {
		this.kmFinal = kmFinal;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(targetEntity=TipoApontamentoKM.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_APONTAMENTO_KM")
	@DinamycReportMethods(name = "Tipo Apontamento KM")
	@ForeignKey(name="FK_controle_desl_tp_apt_km")
	public TipoApontamentoKM getTipoApontamentoKM() {
		return tipoApontamentoKM;
	}

	public void setTipoApontamentoKM(TipoApontamentoKM tipoApontamentoKM) {
		this.tipoApontamentoKM = tipoApontamentoKM;
	}

	/**
	 * Hibernate sets and compares this timestamp as the optimistic-lock version on each update, so
	 * an update whose version no longer matches the stored row fails instead of overwriting it;
	 * the value is managed by Hibernate.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Delegates to Object.toString, giving the class name and a hex hash, and that hash comes from
	 * the identifier-based hashCode below.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// When either side has no identifier, equality falls back to Object identity; when both
		// have one, only the identifiers are compared, so two loaded copies of the same row are
		// equal.
		if (!(other instanceof ControleDeslocamentoVeicular)) {
			return false;
		}
		if ((this.getIdentificador() == null)
				|| (((ControleDeslocamentoVeicular) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			ControleDeslocamentoVeicular castOther = (ControleDeslocamentoVeicular) other;
			return new org.apache.commons.lang3.builder.EqualsBuilder()
					.append(this.getIdentificador(),
							castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * Hashes only the identifier, so the value changes when the identifier is assigned on persist;
	 * unsaved instances all share one hash yet stay unequal to each other.
	 */
	@Override
	public int hashCode() {
		return new org.apache.commons.lang3.builder.HashCodeBuilder().append(
				getIdentificador()).toHashCode();
	}

}
