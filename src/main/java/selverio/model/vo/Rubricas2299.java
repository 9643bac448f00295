/*
 * Maps one rubric row of a termination: a calculation event type with a factor and a value. It is
 * linked lazily either to a Recisao or to the end of a worker's contract without bond, and
 * optionally to a consignado record set by its setter. Each owner constructor fills one of the two
 * owner links and leaves the other null. Equality and hashing use only the sequence-generated
 * identificador, and toString prints just that id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RUBRICAS_2299.
 */
@Entity
@Table(name = "RUBRICAS_2299")
@QueryClassFinder(name = "Rubricas2299")
@DinamycReportClass(name = "Rubricas2299")
public class Rubricas2299 implements Serializable {

	/**
	 * Assigned from sequence GEN_RUBRICAS_2299 when the row is persisted; null before that, which
	 * equals reads as unsaved.
	 */
	private Long identificador;
	private TipoCalculoEvento tipoCalculo;
	/**
	 * Defaults to 0.0 for instances made with the no-argument constructor; the constructors
	 * replace it with the given value, even null.
	 */
	private Double fatorRubrica = 0.0;
	private Double valorRubrica = 0.0;
	private CadastroEventoConsignado consignado;
	private Recisao recisao;
	private TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo;

	@Id
	@Column(name = "ID_RUBRICAS_2299")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RUBRICAS_2299")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@ForeignKey(name = "FK_RUBRICAS_2299_TIPO_CALCULO")
	@DinamycReportMethods(name = "Tipo Calculo")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * Declared as 15 digits with 2 decimals, so values with more fractional digits keep only two
	 * after a round trip through the database.
	 */
	@Column(name = "FATOR_RUBRICA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Rubrica")
	public Double getFatorRubrica() {
		return fatorRubrica;
	}

	public void setFatorRubrica(Double fatorRubrica) {
		this.fatorRubrica = fatorRubrica;
	}

	@Column(name = "VALOR_RUBRICA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Rubrica")
	public Double getValorRubrica() {
		return valorRubrica;
	}

	public void setValorRubrica(Double valorRubrica) {
		this.valorRubrica = valorRubrica;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CAD_EVENTO_CONSIGNADO")
	@ForeignKey(name = "FK_RUBRICAS_2299_CONSIGNADO")
	@DinamycReportMethods(name = "Consignado")
	public CadastroEventoConsignado getConsignado() {
		return consignado;
	}

	public void setConsignado(CadastroEventoConsignado consignado) {
		this.consignado = consignado;
	}

	/**
	 * Lazy owner link; the returned object may be a proxy that loads only while its session is
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RECISAO")
	@ForeignKey(name = "FK_RUBRICAS_2299_RECISAO")
	@DinamycReportMethods(name = "Recisao")
	public Recisao getRecisao() {
		return recisao;
	}

	public void setRecisao(Recisao recisao) {
		this.recisao = recisao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TERMINO_TRAB_SEM_VINCULO")
	@ForeignKey(name = "FK_RUB_2299_TER_TRABA_SEM_VINCU")
	@DinamycReportMethods(name = "Termino Trabalhador Sem Vinculo")
	public TerminoTrabalhadorSemVinculo getTerminoTrabalhadorSemVinculo() {
		return terminoTrabalhadorSemVinculo;
	}

	public void setTerminoTrabalhadorSemVinculo(TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo) {
		this.terminoTrabalhadorSemVinculo = terminoTrabalhadorSemVinculo;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The identity check comes first, so an instance equals itself even without an id, while
		// two distinct unsaved instances still differ because of the null check below.
		if (this == other) {
			return true;
		}
		if (!(other instanceof Rubricas2299)) {
			return false;
		}
		Rubricas2299 castOther = (Rubricas2299) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With HashCodeBuilder's 17 and 37, id 42 hashes to 629+42 = 671, and every unsaved
		// instance shares 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}

	public Rubricas2299() {
	}

	/**
	 * Rubric of the given event with its factor (reference) and value, attached to the recisao.
	 */
	public Rubricas2299(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, Recisao recisao) {
		// Leaves terminoTrabalhadorSemVinculo null; a literal null owner needs a cast, since the
		// other four-argument constructor matches it as well.
		this.tipoCalculo = tipoCalculo;
		this.fatorRubrica = fatorRubrica;
		this.valorRubrica = valorRubrica;
		this.recisao = recisao;
	}

	/**
	 * Rubric of the given event with its factor and value, attached to the end of a worker's
	 * contract without employment bond.
	 */
	public Rubricas2299(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo) {
		// Mirror of the previous constructor that sets only terminoTrabalhadorSemVinculo and
		// leaves recisao and consignado null.
		this.tipoCalculo = tipoCalculo;
		this.fatorRubrica = fatorRubrica;
		this.valorRubrica = valorRubrica;
		this.terminoTrabalhadorSemVinculo = terminoTrabalhadorSemVinculo;
	}
}
