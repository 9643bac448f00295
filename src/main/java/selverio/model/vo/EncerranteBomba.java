/*
 * Maps table ENCERRANTE_BOMBA to a JPA entity holding, for one BombaCombustivel and a closing
 * date, an initial and a final counter value, plus an Empresa, a registration date and a version
 * timestamp. Mapping annotations sit on the getters, so the provider reads and writes state
 * through them. equals and hashCode follow the same id-based scheme as EncerramentoContabil: ids
 * are compared when both exist, and Object identity decides otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ENCERRANTE_BOMBA")
@QueryClassFinder(name = "Encerrante Bomba Combustível")
@DinamycReportClass(name = "Ecerrante Bomba Combustivel")
public class EncerranteBomba implements Serializable {

	private Long identificador;
	private BombaCombustivel bombaCombustivel;
	private Date dataEncerramento;
	private Long contadorInicial;
	private Long contadorFinal;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	public EncerranteBomba() {
	}

	/**
	 * Assigned from sequence GEN_ENCERRANTE_BOMBA on persist; until then it is null, and hashCode
	 * and toString reflect that.
	 */
	@Id
	@Column(name = "ID_ENCERRANTE_BOMBA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ENCERRANTE_BOMBA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily, so the pump row is loaded only on first access inside an open session;
	 * before that the getter can return a Hibernate proxy.
	 */
	@ManyToOne(targetEntity = BombaCombustivel.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BOMBA_COMBUSTIVEL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "bombaCombustivel.descricao", name = "Bomba Combustivel") })
	@DinamycReportMethods(name = "Bomba Comcustivel")
	@ForeignKey(name = "FK_ENCERRANTE_BOMBA_BOMBA_COMB")
	public BombaCombustivel getBombaCombustivel() {
		return bombaCombustivel;
	}

	public void setBombaCombustivel(BombaCombustivel bombaCombustivel) {
		this.bombaCombustivel = bombaCombustivel;
	}

	/**
	 * TemporalType.DATE stores only the day, so any time part of the closing date is dropped on
	 * save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ENCERRAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEncerramento", name = "Data Encerramento") })
	@DinamycReportMethods(name = "Data Encerramento")
	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	@Column(name = "CONTADOR_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contadorInicial", name = "Contador Inicial") })
	@DinamycReportMethods(name = "Contador Inicial")
	public Long getContadorInicial() {
		return contadorInicial;
	}

	public void setContadorInicial(Long contadorInicial) {
		this.contadorInicial = contadorInicial;
	}

	@Column(name = "CONTADOR_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contadorFinal", name = "Contador Final") })
	@DinamycReportMethods(name = "Contador Final")
	public Long getContadorFinal() {
		return contadorFinal;
	}

	public void setContadorFinal(Long contadorFinal) {
		this.contadorFinal = contadorFinal;
	}

	/**
	 * Object.toString prints the class name and the hex of hashCode(), which is overridden to
	 * depend on the id. Two instances with id 5 therefore both print EncerranteBomba@27a, since
	 * 634 is 27a in hex.
	 */
	public String toString() {
		return super.toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof EncerranteBomba))
			return false;
		// Value comparison needs both ids. A saved and an unsaved instance, or two unsaved ones,
		// are equal only when they are the same object.
		if ((this.getIdentificador() != null) && (((EncerranteBomba) other).getIdentificador() != null)) {
			EncerranteBomba castOther = (EncerranteBomba) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37: a null id yields 629 and id 5 yields 634.
	 * The value changes once persist assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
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
	 * The provider writes a fresh timestamp on each update and uses it for optimistic locking. An
	 * update from a copy loaded before another change fails instead of overwriting it.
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

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ENCERRANTE_BOMBA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa vo) {
		this.empresa = vo;
	}

}
