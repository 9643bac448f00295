/*
 * Maps one row of the CLASSIFIC_TRIBUTAR_CBS_IBS table to a JPA entity holding a code, a
 * description and six Short indicator columns. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes each column through these accessors rather than through
 * the fields. The id comes from the GEN_CLASSIFIC_TRIBUTAR_CBS_IBS sequence on first save. The id,
 * code and description getters carry QueryFieldFinder labels, and every getter carries a
 * DinamycReportMethods label. Equality and hashing depend only on identificador.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Classificacao Tributaria Cbs Ibs.
 */
@Entity
@Table(name = "CLASSIFIC_TRIBUTAR_CBS_IBS")
@QueryClassFinder(name = "Classificacao Tributaria Cbs Ibs")
@DinamycReportClass(name = "Classificacao Tributaria Cbs Ibs")
public class ClassificacaoTributariaCbsIbs implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String codigo;
	private String descricao;
	/**
	 * The six Short indicators start at 0 on a new instance, so an unsaved object never holds null
	 * in them. A row whose column is NULL still loads as null through the setter, so readers must
	 * handle both 0 and null.
	 */
	private Short indGrupoTribReg = 0;
	private Short indGrupoTribDiferimento = 0;
	private Short indGrupoTribCredPresumido = 0;
	private Short calcularCbsIbs = 0;
	private Short indGrupoTransfCredito = 0;
	private Short indGrupoTribEstCredito = 0;

	@Id
	@Column(name = "ID_CLASSIFIC_TRIBUTAR_CBS_IBS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFIC_TRIBUTAR_CBS_IBS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is declared with 10 characters. Nothing in this class checks the length before a
	 * value reaches the database.
	 */
	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The column is declared with 500 characters, and nothing here enforces that limit.
	 */
	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "IND_GRUPO_TRIB_REG")
	@DinamycReportMethods(name = "Ind Grupo Trib Reg")
	public Short getIndGrupoTribReg() {
		return indGrupoTribReg;
	}

	public void setIndGrupoTribReg(Short indGrupoTribReg) {
		this.indGrupoTribReg = indGrupoTribReg;
	}

	@Column(name = "IND_GRUPO_TRIB_DIFERIMENTO")
	@DinamycReportMethods(name = "Ind Grupo Trib Diferimento")
	public Short getIndGrupoTribDiferimento() {
		return indGrupoTribDiferimento;
	}

	public void setIndGrupoTribDiferimento(Short indGrupoTribDiferimento) {
		this.indGrupoTribDiferimento = indGrupoTribDiferimento;
	}

	@Column(name = "IND_GRUPO_TRIB_CRED_PRESUMIDO")
	@DinamycReportMethods(name = "Ind Grupo Trib Cred Presumido")
	public Short getIndGrupoTribCredPresumido() {
		return indGrupoTribCredPresumido;
	}

	public void setIndGrupoTribCredPresumido(Short indGrupoTribCredPresumido) {
		this.indGrupoTribCredPresumido = indGrupoTribCredPresumido;
	}

	@Column(name = "CALCULAR_CBS_IBS")
	@DinamycReportMethods(name = "Calcular Cbs Ibs")
	public Short getCalcularCbsIbs() {
		return calcularCbsIbs;
	}

	public void setCalcularCbsIbs(Short calcularCbsIbs) {
		this.calcularCbsIbs = calcularCbsIbs;
	}

	@Column(name = "IND_GRUPO_TRANSF_CREDITO")
	@DinamycReportMethods(name = "Ind Grupo Transf Credito")
	public Short getIndGrupoTransfCredito() {
		return indGrupoTransfCredito;
	}

	public void setIndGrupoTransfCredito(Short indGrupoTransfCredito) {
		this.indGrupoTransfCredito = indGrupoTransfCredito;
	}

	@Column(name = "IND_GRUPO_TRIB_EST_CREDITO")
	@DinamycReportMethods(name = "Ind Grupo Trib Est Credito")
	public Short getIndGrupoTribEstCredito() {
		return indGrupoTribEstCredito;
	}

	public void setIndGrupoTribEstCredito(Short indGrupoTribEstCredito) {
		this.indGrupoTribEstCredito = indGrupoTribEstCredito;
	}

	@Override
	public String toString() {
		// Before save, this falls back to Object.toString, whose hex part comes from the
		// overridden hashCode and is the same for every unsaved instance. After save, an id of 42
		// gives "Classificacao Tributaria Cbs Ibs: 42".
		return identificador == null ? super.toString() : "Classificacao Tributaria Cbs Ibs: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and true for subclasses, such as provider proxies of this
		// entity.
		if (!(other instanceof ClassificacaoTributariaCbsIbs)) {
			return false;
		}
		ClassificacaoTributariaCbsIbs castOther = (ClassificacaoTributariaCbsIbs) other;
		// If either side is unsaved, equality falls back to reference identity, so a saved and an
		// unsaved object with the same data are never equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Both ids are non-null here and compare with Long.equals, so two separate Long objects
		// holding 7 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only identificador feeds the hash, so all unsaved instances share one hash value, and
		// the value changes once the id is assigned. Put instances into hash-based collections
		// only after the id is set.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
