/*
 * Maps BICO_BOMBA_COMBUSTIVEL, a record with a codigo, an ATIVO flag and a deactivation date,
 * linked by three lazy many-to-one keys to TanqueCombustivel, BombaCombustivel and GradeCor.
 * Hibernate reaches every column through the annotated getters. Unlike several neighbouring
 * entities it declares no @Version property, so Hibernate makes no optimistic-lock check when
 * updating these rows. The id comes from GEN_BICO_BOMBA_COMBUSTIVEL on first save and alone drives
 * toString, equals and hashCode.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Bico Bomba Combustivel.
 */
@Entity
@Table(name = "BICO_BOMBA_COMBUSTIVEL")
@QueryClassFinder(name = "Bico Bomba Combustivel")
@DinamycReportClass(name = "Bico Bomba Combustivel")
public class BicoBombaCombustivel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Free text up to 255 characters in the CODIGO column.
	 */
	private String codigo;
	private TanqueCombustivel tanqueCombustivel;
	private BombaCombustivel bombaCombustivel;
	private GradeCor gradeCor;
	/**
	 * Starts at 0, so a new instance persists 0 in ATIVO unless a caller sets it.
	 */
	private Short ativo = 0;
	/**
	 * Holds a java.util.Date but is stored as a SQL DATE, so only the calendar day survives a
	 * round trip.
	 */
	private Date dataDesativacao;

	@Id
	@Column(name = "ID_BICO_BOMBA_COMBUSTIVEL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BICO_BOMBA_COMBUSTIVEL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The length sets the column size Hibernate uses when it generates the schema.
	 */
	@Column(name = "CODIGO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Lazy link through ID_TANQUE_COMBUSTIVEL; the returned proxy loads its fields only inside an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TanqueCombustivel.class)
	@JoinColumn(name = "ID_TANQUE_COMBUSTIVEL")
	@ForeignKey(name = "FK_BICO_BOMBA_COMBU_TANQ_COMBU")
	@DinamycReportMethods(name = "Tanque Combustivel")
	public TanqueCombustivel getTanqueCombustivel() {
		return tanqueCombustivel;
	}

	public void setTanqueCombustivel(TanqueCombustivel tanqueCombustivel) {
		this.tanqueCombustivel = tanqueCombustivel;
	}

	/**
	 * Lazy link through ID_BOMBA_COMBUSTIVEL, with constraint FK_BICO_BOMBA_COMBU_BOMBA_COMBU
	 * named for schema generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BombaCombustivel.class)
	@JoinColumn(name = "ID_BOMBA_COMBUSTIVEL")
	@ForeignKey(name = "FK_BICO_BOMBA_COMBU_BOMBA_COMBU")
	@DinamycReportMethods(name = "Bomba Combustivel")
	public BombaCombustivel getBombaCombustivel() {
		return bombaCombustivel;
	}

	public void setBombaCombustivel(BombaCombustivel bombaCombustivel) {
		this.bombaCombustivel = bombaCombustivel;
	}

	/**
	 * Lazy link through ID_GRADE_COR; as with the other two associations, reading beyond the id
	 * after the session closes raises a LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
	@JoinColumn(name = "ID_GRADE_COR")
	@ForeignKey(name = "FK_BICO_BOMBA_COMBUST_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * TemporalType.DATE drops the time of day: a value set at 14:30 is read back at 00:00 of the
	 * same day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_DESATIVACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDesativacao", name = "Data Desativacao") })
	@DinamycReportMethods(name = "Data Desativacao")
	public Date getDataDesativacao() {
		return dataDesativacao;
	}

	public void setDataDesativacao(Date dataDesativacao) {
		this.dataDesativacao = dataDesativacao;
	}

	@Override
	public String toString() {
		// Object's default text before saving; id 6 gives "Bico Bomba Combustivel: 6".
		return identificador == null ? super.toString() : "Bico Bomba Combustivel: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BicoBombaCombustivel)) {
			return false;
		}
		BicoBombaCombustivel castOther = (BicoBombaCombustivel) other;
		// Identity comparison applies while either id is null, so an unsaved instance equals only
		// itself; the getter is used so proxies supply their id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses the id only: id 6 gives 17*37+6 = 635 and null gives 629, so it changes
		// once the sequence assigns an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
