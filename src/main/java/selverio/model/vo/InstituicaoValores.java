/*
 * Stores a bank's name, number, ISPB code, nosso-número digit count and a CNAB flag in table
 * INSTITUICAO_VALORES. The mapping annotations sit on the getters, so the persistence provider
 * reads and writes state through these accessors rather than the fields. The key comes from
 * sequence GEN_INSTITUICAO_VALORES. equals and hashCode depend only on that key. The finder and
 * report annotations attach display labels to selected properties.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "INSTITUICAO_VALORES")
@QueryClassFinder(name = "Instituicao de Valores")
@DinamycReportClass(name = "Instituicao de Valores")
public class InstituicaoValores implements Serializable {

    /**
     * Null on a new instance unless set by hand; once present it alone decides equality and the
     * hash.
     */
    private Long identificador;
    private String nomeBanco;
    private String nrBanco;
	private String codigoIspb;
	/**
	 * Starts at 0 so an unloaded instance reports zero; loading a row replaces it through the
	 * setter with the column value, which may be null.
	 */
	private Integer nrDigitosNossoNumero = 0;
    /**
     * Defaults to 0 for new instances; like the digit count, a loaded row overwrites it with
     * whatever liberar_cnab holds.
     */
    private Short liberarCnab = (short) 0;
    
    

    @Id
    @Column(name = "ID_INSTITUICAO_VALOR", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_INSTITUICAO_VALORES", name = "sequence")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador Instituicao de Valor")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * NOME_BANCO accepts up to 80 characters; the same text is shown after the number in toString.
     */
    @Column(name = "NOME_BANCO", length = 80)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeBanco", name = "Nome do Banco") })
    @DinamycReportMethods(name = "Nome do Banco")
    public String getNomeBanco() {
        return nomeBanco;
    }

    public void setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
    }

    /**
     * Held as text of up to 15 characters, not as a number, and printed first by toString.
     */
    @Column(name = "NR_BANCO", length = 15)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrBanco", name = "Nr do Banco") })
    @DinamycReportMethods(name = "Num. do Banco")
    public String getNrBanco() {
        return nrBanco;
    }

    public void setNrBanco(String nrBanco) {
        this.nrBanco = nrBanco;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without reaching the cast.
        if (!(obj instanceof InstituicaoValores)) {
            return false;
        }
        InstituicaoValores vo = (InstituicaoValores) obj;
        // If either side has no identifier yet, Object identity decides: two new instances with
        // identical names are unequal, and a new instance equals only itself.
        if (this.getIdentificador() == null || vo.getIdentificador() == null) {
            return super.equals(obj);
        }
        // Both identifiers set: only they are compared, so two instances with id 5 are equal even
        // if their names differ.
        return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the identifier alone, matching equals; every instance with a null identifier gets
        // the same fixed hash from HashCodeBuilder.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // For nrBanco "001" and nomeBanco "X" this returns "001 - X"; string concatenation prints
        // an unset field as null.
        return nrBanco + " - " + nomeBanco;
    }

    /**
     * Unlike most properties here, this one carries neither a finder nor a report annotation.
     */
    @Column(name = "liberar_cnab")
    public Short getLiberarCnab() {
        return liberarCnab;
    }

    public void setLiberarCnab(Short liberarCnab) {
        this.liberarCnab = liberarCnab;
    }

	/**
	 * CODIGO_ISPB is limited to 8 characters.
	 */
	@Column(name = "CODIGO_ISPB", length = 8)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoIspb", name = "Codigo Ispb") })
	@DinamycReportMethods(name = "Codigo Ispb")
	public String getCodigoIspb() {
		return codigoIspb;
	}

	public void setCodigoIspb(String codigoIspb) {
		this.codigoIspb = codigoIspb;
	}

	/**
	 * Has a report label but no finder annotation, and no column length or nullability is set.
	 */
	@Column(name = "NR_DIGITOS_NOSSO_NUMERO")
	@DinamycReportMethods(name = "Nr Digitos Nosso Numero")
	public Integer getNrDigitosNossoNumero() {
		return nrDigitosNossoNumero;
	}

	public void setNrDigitosNossoNumero(Integer nrDigitosNossoNumero) {
		this.nrDigitosNossoNumero = nrDigitosNossoNumero;
	}

}
