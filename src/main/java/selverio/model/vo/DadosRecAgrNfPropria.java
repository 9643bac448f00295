/*
 * Stores a number and a CPF string against one NotaFiscalPropria, in DADOS_REC_AGR_NF_PROPRIA with
 * a sequence-generated key. The note link is a lazy many-to-one through ID_NOTA_FISCAL_PROPRIA.
 * Unlike the key, the three other properties carry no query-finder or report annotations. equals
 * and hashCode depend only on the key, and toString prints it once assigned.
 */
package selverio.model.vo;

import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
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
 * Dados Rec Agr Nf Propria.
 */
@Entity
@Table(name = "DADOS_REC_AGR_NF_PROPRIA")
@QueryClassFinder(name = "Dados Rec Agr Nf Propria")
@DinamycReportClass(name = "Dados Rec Agr Nf Propria")
public class DadosRecAgrNfPropria implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private NotaFiscalPropria notaFiscalPropria;
	private Long nrReceitaAgro;
	private String cpfTecnicoReceita;

	@Id
	@Column(name = "ID_DADOS_REC_AGR_NF_PROPRIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_REC_AGR_NF_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		// Before the key exists this falls back to Object.toString; afterwards id 7 prints as
		// "Dados Rec Agr Nf Propria: 7".
		return identificador == null ? super.toString() : "Dados Rec Agr Nf Propria: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DadosRecAgrNfPropria)) {
			return false;
		}
		DadosRecAgrNfPropria castOther = (DadosRecAgrNfPropria) other;
		// If either side is unsaved, neither key can be compared, so equality drops to reference
		// identity.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Tracks only the key, matching equals; since the value changes when the key is assigned,
		// add an instance to a HashSet or HashMap only after it is saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Column(name = "NR_RECEITA_AGRO")
	public Long getNrReceitaAgro() {
		return nrReceitaAgro;
	}

	public void setNrReceitaAgro(Long nrReceitaAgro) {
		this.nrReceitaAgro = nrReceitaAgro;
	}

	/**
	 * No length is given, so schema generation uses the JPA default length of 255 for this column.
	 */
	@Column(name = "CPF_TECNICO_RECEITA")
	public String getCpfTecnicoReceita() {
		return cpfTecnicoReceita;
	}

	public void setCpfTecnicoReceita(String cpfTecnicoReceita) {
		this.cpfTecnicoReceita = cpfTecnicoReceita;
	}
}
