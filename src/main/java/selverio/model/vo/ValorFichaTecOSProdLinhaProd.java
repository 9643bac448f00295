/*
 * Maps one row of VALOR_FIC_TEC_OS_linha_prod: a chave/valor pair plus a valorObrigatorio flag,
 * belonging to a FichaTecOSProdLinhaProd through the fichaTecOSProducao property. The getter
 * annotations make Hibernate use property access. The sequence-generated identificador drives
 * equals, hashCode and toString.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "VALOR_FIC_TEC_OS_linha_prod")
@DinamycReportClass(name = "Valor Ficha Tec. O.S. Linha Producao")
public class ValorFichaTecOSProdLinhaProd implements Serializable {

	private Long identificador;
	private String chave;
	private String valor;
	private FichaTecOSProdLinhaProd fichaTecOSProducao;
	/**
	 * Starts at 0, so an entry persisted without calling the setter stores 0 rather than null.
	 */
	private Short valorObrigatorio=0;

	/**
	 * The id comes from GEN_VR_FIC_TEC_OS_linha_prod on first persist and is null before that.
	 */
	@Id
	@Column(name = "ID_VR_FIC_TEC_OS_linha_prod", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VR_FIC_TEC_OS_linha_prod")
	@DinamycReportMethods(name = "Id. Valor Ficha Tec. O.S. Linha Producao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CHAVE", length = 80)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/**
	 * No length is given here, so the JPA default of 255 characters applies to VALOR, unlike the
	 * 80 set for CHAVE.
	 */
	@Column(name = "VALOR")
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * targetEntity names FichaTecOSProdLinhaProd explicitly; the parent is loaded lazily on first
	 * access, which needs the session open, and is joined through ID_FIC_TEC_OS_LINHA_PROD.
	 */
	@ManyToOne(targetEntity = FichaTecOSProdLinhaProd.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FIC_TEC_OS_LINHA_PROD")
	@DinamycReportMethods(name = "Ficha Tec. O.S. Producao")
	@ForeignKey(name = "FK_VR_FIC_TEC_OS_linha_pr_FC")
	public FichaTecOSProdLinhaProd getFichaTecOSProducao() {
		return fichaTecOSProducao;
	}

	public void setFichaTecOSProducao(FichaTecOSProdLinhaProd fichaTecOSProducao) {
		this.fichaTecOSProducao = fichaTecOSProducao;
	}

	/**
	 * Prints the id once the entry is saved, and Object.toString before that.
	 */
	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * Both sides must carry an id for a value comparison; for example, ids 20 and 20 are equal,
	 * while an unsaved entry equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ValorFichaTecOSProdLinhaProd))
			return false;

		if (this.getIdentificador() != null && ((ValorFichaTecOSProdLinhaProd) other).getIdentificador() != null) {
			ValorFichaTecOSProdLinhaProd castOther = (ValorFichaTecOSProdLinhaProd) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Derived from the identificador only, so it agrees with equals for saved entries and shifts
	 * when a new entry gets its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_obrigatorio")
	@DinamycReportMethods(name = "Valor Obrigatorio")
	public Short getValorObrigatorio() {
		return valorObrigatorio;
	}

	public void setValorObrigatorio(Short valorObrigatorio) {
		this.valorObrigatorio = valorObrigatorio;
	}

}
