/*
 * Maps one line of a management index table to LINHAS_INDICE_GERENCIAL through JPA property access
 * on the getters. Only the id, description, sign, bold flag, input flag, expression and index are
 * columns. The realised value, the target, the provisioned values and their percentage and
 * difference comparisons are transient and exist only in memory for the dynamic reports. toString
 * turns the sign code into a text prefix, and equality and hashing rest on the generated id.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "LINHAS_INDICE_GERENCIAL")
@DinamycReportClass(name="Linhas Indice Gerencial")
public class LinhasIndiceGerencial implements Serializable {
	
	private Long identificador;
	private String descricao;
	private Integer sinal;
	private Integer negrito;
	private Integer informaValor;
	/**
	 * Some defaults are set here at declaration and the rest in the constructor. Either way a new
	 * instance has every numeric field except the id at zero, which toString relies on for sinal.
	 */
	private Double valor = 0.0;
	
	private Double valorMeta = 0.0;
	private Double valorProvisionado = 0.0;
	private Double valorRealProvisionado = 0.0;
	private Double percMetaRealizado = 0.0;
	private Double percMetaRealizadoProv;
	private Double difMetaReal;
	private Double difMetaRealProv;
	private String expressao;
	private Integer indice;
	
	/**
	 * Hibernate also uses this constructor when loading rows, so transient fields such as
	 * difMetaReal restart at 0.0 after every load. The persisted sinal, negrito, informaValor and
	 * indice are then overwritten from their columns through the setters.
	 */
	public LinhasIndiceGerencial() {
		super();
		this.sinal = 0;
		this.negrito = 0;
		this.informaValor = 0;
		this.percMetaRealizadoProv = 0.0;
		this.difMetaReal = 0.0;
		this.difMetaRealProv = 0.0;
		this.indice = 0;
		
	}

	@Id
	@Column(name = "ID_LINHA_IND_ger")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LINHA_IND_ger")
	@DinamycReportMethods(name="Id. Linhas Indice Gerencial")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "sinal")
	@DinamycReportMethods(name="Sinal")
	public Integer getSinal() {
		return sinal;
	}

	public void setSinal(Integer sinal) {
		this.sinal = sinal;
	}

	@Column(name = "negrito")
	@DinamycReportMethods(name="Negrito")
	public Integer getNegrito() {
		return negrito;
	}

	public void setNegrito(Integer negrito) {
		this.negrito = negrito;
	}

	@Column(name = "informa_valor")
	@DinamycReportMethods(name="Informa Valor")
	public Integer getInformaValor() {
		return informaValor;
	}

	public void setInformaValor(Integer informaValor) {
		this.informaValor = informaValor;
	}

	@Transient
	@DinamycReportMethods(name="Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Compares by id when the other line has one, otherwise falls back to Object identity. An
	 * unsaved line therefore equals only itself, and a line without an id never equals a saved
	 * one.
	 */
	public boolean equals(Object other) {
        if ( !(other instanceof LinhasIndiceGerencial) ) return false;
        LinhasIndiceGerencial castOther = (LinhasIndiceGerencial) other;
        if (castOther.getIdentificador() == null)
            return super.equals(other);
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
                                    .isEquals();                               
    }
	
	/**
	 * Derived from the id alone, so every unsaved line shares one hash value.
	 */
	public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador())
                                    .toHashCode();                            
    }
	
	@Override	
	public String toString() {
		// Codes 0, 1 and 2 become (+), (-) and (=); any other code leaves the prefix empty.
		String st = "";
		// Comparing the Integer with an int unboxes it, so sinal must be non-null here. The
		// constructor sets it to 0, but a null from setSinal or from the column would throw a
		// NullPointerException.
		if (this.getSinal() == 0){
			st =  "(+)";
		}
		else if (this.getSinal() == 1){
			st =  "(-)";
		}
		else if (this.getSinal() == 2){
			st =  "(=)";
		}
		
		// No separator follows the prefix: indice 3, sinal 1 and descricao Receita give
		// "3-(-)Receita", while sinal 5 gives "3-Receita".
		return this.indice + "-" + st + this.descricao;
	}
	
    @Transient
	@DinamycReportMethods(name="Valor Meta")
	public Double getValorMeta() {
		return valorMeta;
	}

	public void setValorMeta(Double valorMeta) {
		this.valorMeta = valorMeta;
	}

	@Transient
	@DinamycReportMethods(name="Valor Provisionado")
	public Double getValorProvisionado() {
		return valorProvisionado;
	}

	public void setValorProvisionado(Double valorProvisionado) {
		this.valorProvisionado = valorProvisionado;
	}

	@Transient
	@DinamycReportMethods(name="Valor Real Provisionado")
	public Double getValorRealProvisionado() {
		return valorRealProvisionado;
	}

	public void setValorRealProvisionado(Double valorRealProvisionado) {
		this.valorRealProvisionado = valorRealProvisionado;
	}

	@Transient
	@DinamycReportMethods(name="Percentual Meta sobre Realizado")
	public Double getPercMetaRealizado() {
		return percMetaRealizado;
	}

	public void setPercMetaRealizado(Double percMetaRealizado) {
		this.percMetaRealizado = percMetaRealizado;
	}

	@Transient
	@DinamycReportMethods(name="Percentual Meta Real Provisionado")
	public Double getPercMetaRealizadoProv() {
		return percMetaRealizadoProv;
	}

	public void setPercMetaRealizadoProv(Double percMetaRealizadoProv) {
		this.percMetaRealizadoProv = percMetaRealizadoProv;
	}

	@Transient
	@DinamycReportMethods(name="Diferenca Meta Realizado")
	public Double getDifMetaReal() {
		return difMetaReal;
	}

	public void setDifMetaReal(Double difMetaReal) {
		this.difMetaReal = difMetaReal;
	}

	@Transient
	@DinamycReportMethods(name="Diferenca Meta Realizado Provisionado")
	public Double getDifMetaRealProv() {
		return difMetaRealProv;
	}

	public void setDifMetaRealProv(Double difMetaRealProv) {
		this.difMetaRealProv = difMetaRealProv;
	}

	/**
	 * This expression column holds at most 50 characters, unlike the 2000 allowed for economic
	 * lines.
	 */
	@Column(name = "expressao", length = 50)
	@DinamycReportMethods(name="Expressao")
	public String getExpressao() {
		return expressao;
	}

	public void setExpressao(String expressao) {
		this.expressao = expressao;
	}
	
	@Column(name = "indice")
	@DinamycReportMethods(name="Indice")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}
	
}
