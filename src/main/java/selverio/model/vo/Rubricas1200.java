/*
 * Maps one row of RUBRICAS_1200 to a persistent object: a calculation event, a factor and a value,
 * optionally tied to a CadastroEventoConsignado and to one of three owners, MovimentoFolha,
 * FolhaComplementarPeriodo or RecisaoComplementarPeriodo. The JPA annotations sit on the getters,
 * so the provider uses property access, and every association is fetched lazily. The overloaded
 * constructors build a row in one call: each sets event, factor and value plus one owner, the
 * three-argument forms fix the factor at 0.0, and the five-argument form adds the consignado.
 * Equality, hashing and the text form depend on the identifier alone.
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
 * JPA entity for table RUBRICAS_1200.
 */
@Entity
@Table(name = "RUBRICAS_1200")
@QueryClassFinder(name = "Rubricas1200")
@DinamycReportClass(name = "Rubricas1200")
public class Rubricas1200 implements Serializable {

	private Long identificador;
	private TipoCalculoEvento tipoCalculo;
	/**
	 * Factor and value start at 0.0, but every constructor that takes them overwrites the default,
	 * so a null argument stores null.
	 */
	private Double fatorRubrica = 0.0;
	private Double valorRubrica = 0.0;
	private CadastroEventoConsignado consignado;
	/**
	 * Each constructor that takes an owner sets exactly one of these three and leaves the other
	 * two null; the setters impose no such limit.
	 */
	private MovimentoFolha movimentoFolha;
	private FolhaComplementarPeriodo folhaComplementarPeriodo;
	private RecisaoComplementarPeriodo recisaoComplementarPeriodo;

	/**
	 * The identifier is assigned on persist from database sequence GEN_RUBRICAS_1200 and stays
	 * null until then.
	 */
	@Id
	@Column(name = "ID_RUBRICAS_1200")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RUBRICAS_1200")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Like the other three associations here, this one is lazy, so the getter may hand back a
	 * proxy that loads its state on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@ForeignKey(name = "FK_RUBRICAS_1200_TIPO_CALCULO")
	@DinamycReportMethods(name = "Tipo Calculo")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * Precision 15 and scale 2 describe the column when the schema is generated from these
	 * mappings; the Java value is a Double and is not rounded by this class.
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
	@ForeignKey(name = "FK_RUBRICAS_1200_CONSIGNADO")
	@DinamycReportMethods(name = "Consignado")
	public CadastroEventoConsignado getConsignado() {
		return consignado;
	}

	public void setConsignado(CadastroEventoConsignado consignado) {
		this.consignado = consignado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA")
	@ForeignKey(name = "FK_RUBRICAS_1200_MOVIMEN_FOLHA")
	@DinamycReportMethods(name = "Movimento Folha")
	public MovimentoFolha getMovimentoFolha() {
		return movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FOLHA_COMP_PERIODO")
	@ForeignKey(name = "FK_RUB_1200_FOLHA_COMPLE_PERIO")
	@DinamycReportMethods(name = "Folha Complementar Periodo")
	public FolhaComplementarPeriodo getFolhaComplementarPeriodo() {
		return folhaComplementarPeriodo;
	}

	public void setFolhaComplementarPeriodo(FolhaComplementarPeriodo folhaComplementarPeriodo) {
		this.folhaComplementarPeriodo = folhaComplementarPeriodo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REC_COMP_PERIODO")
	@ForeignKey(name = "FK_RUB_1200_RECIS_COMPLE_PERIO")
	@DinamycReportMethods(name = "Recisao Complementar Periodo")
	public RecisaoComplementarPeriodo getRecisaoComplementarPeriodo() {
		return recisaoComplementarPeriodo;
	}

	public void setRecisaoComplementarPeriodo(RecisaoComplementarPeriodo recisaoComplementarPeriodo) {
		this.recisaoComplementarPeriodo = recisaoComplementarPeriodo;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Rubricas1200)) {
			return false;
		}
		Rubricas1200 castOther = (Rubricas1200) other;
		// Checking the other side's identifier first makes any unsaved instance unequal to
		// everything, and a null on this side alone also ends in false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier, so it changes once persist assigns one.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// For an identifier of 15 this returns "15"; an unsaved row gives "null".
		return String.valueOf(getIdentificador());
	}

	/**
	 * JPA needs a no-argument constructor to instantiate rows, and declaring the other
	 * constructors removes the implicit one.
	 */
	public Rubricas1200() {
	}

	/**
	 * Rubric of the given event with its factor (reference) and value, attached to the movimentoFolha.
	 */
	public Rubricas1200(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, MovimentoFolha movimentoFolha) {
		// For example, new Rubricas1200(evento, 30.0, 1500.0, movimento) stores factor 30.0, value
		// 1500.0 and that movement, with both complementary periods and the consignado left null.
		this.tipoCalculo = tipoCalculo;
		this.fatorRubrica = fatorRubrica;
		this.valorRubrica = valorRubrica;
		this.movimentoFolha = movimentoFolha;
	}

	/**
	 * Rubric of the given event with its factor and value, attached to a complementary payroll period.
	 */
	public Rubricas1200(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, FolhaComplementarPeriodo folhaComplementarPeriodo) {
		this.tipoCalculo = tipoCalculo;
		this.fatorRubrica = fatorRubrica;
		this.valorRubrica = valorRubrica;
		// Only folhaComplementarPeriodo is set as owner here, so movimentoFolha and
		// recisaoComplementarPeriodo stay null.
		this.folhaComplementarPeriodo = folhaComplementarPeriodo;
	}

	/**
	 * Rubric of the given event with its factor and value, attached to a complementary termination period.
	 */
	public Rubricas1200(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, RecisaoComplementarPeriodo recisaoComplementarPeriodo) {
		this.tipoCalculo = tipoCalculo;
		this.fatorRubrica = fatorRubrica;
		this.valorRubrica = valorRubrica;
		// Only recisaoComplementarPeriodo is set as owner, leaving movimentoFolha and
		// folhaComplementarPeriodo null.
		this.recisaoComplementarPeriodo = recisaoComplementarPeriodo;
	}

	/**
	 * Rubric of the given event with its value and no factor, attached to the folhaComplementarPeriodo.
	 */
	public Rubricas1200(TipoCalculoEvento tipoCalculo, Double valorRubrica, FolhaComplementarPeriodo folhaComplementarPeriodo) {
		// Delegates with a boxed 0.0 factor, so new Rubricas1200(evento, 250.0, periodo) yields
		// factor 0.0, value 250.0 and owner periodo.
		this(tipoCalculo, 0.0, valorRubrica, folhaComplementarPeriodo);
	}

	/**
	 * Rubric of the given event with its value and no factor, attached to the recisaoComplementarPeriodo.
	 */
	public Rubricas1200(TipoCalculoEvento tipoCalculo, Double valorRubrica, RecisaoComplementarPeriodo recisaoComplementarPeriodo) {
		// Same delegation as the FolhaComplementarPeriodo form: the factor becomes 0.0 and only
		// the value and recisaoComplementarPeriodo come from the caller.
		this(tipoCalculo, 0.0, valorRubrica, recisaoComplementarPeriodo);
	}

	/**
	 * Rubric of a payroll movement whose event is a payroll-deductible loan (consignado).
	 */
	public Rubricas1200(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, MovimentoFolha movimentoFolha, CadastroEventoConsignado consignado) {
		// Delegating first sets event, factor, value and movimentoFolha, and the consignado is
		// added afterwards; for example (evento, 1.0, 320.0, movimento, emprestimo) keeps both
		// complementary periods null and links emprestimo.
		this(tipoCalculo, fatorRubrica, valorRubrica, movimentoFolha);
		this.consignado = consignado;
	}
}
