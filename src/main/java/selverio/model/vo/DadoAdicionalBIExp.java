/*
 * Maps one row of dado_adicional_bi_ex: a text variable plus four Short amounts named for days,
 * months, years and hours, all defaulting to 0, tied one-to-one to a DadoAdicionalBI. This side
 * owns the link column id_dado_adicional_bi, and the unique constraint on it allows at most one
 * such row per DadoAdicionalBI. The DadoAdicionalBI side cascades all operations to this row, so
 * it is normally saved and deleted with its parent.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "dado_adicional_bi_ex", uniqueConstraints = @UniqueConstraint(name="UNQ1_DADO_ADICIONAL_BI_EX", columnNames= { "ID_DADO_ADICIONAL_BI" }))
@DinamycReportClass(name = "Expressao Dados Adicionais")
public class DadoAdicionalBIExp implements Serializable {
	
	// No equals or hashCode override, so instances compare by reference even when their ids match.
	private Long identificador;
	private DadoAdicionalBI dadoAdicionalBI;
	private String variavel;
	// The 0 defaults apply only to new instances; loaded rows take the stored values, and a null
	// column makes the field null.
	private Short dias = 0;
	private Short meses = 0;
	private Short anos = 0;
	private Short horas = 0;
	
	@Id
	@Column(name = "ID_dado_adicional_bi_ex", nullable = false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_dado_adicional_bi_ex")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador",name="Identificador")
		})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "variavel" ,length=150)
	@DinamycReportMethods(name = "Variavel")
	public String getVariavel() {
		return variavel;
	}
	public void setVariavel(String variavel) {
		this.variavel = variavel;
	}
	@Column(name = "dias")
	@DinamycReportMethods(name = "Dias")
	public Short getDias() {
		return dias;
	}
	public void setDias(Short dias) {
		this.dias = dias;
	}
	@Column(name = "meses")
	@DinamycReportMethods(name = "Meses")
	public Short getMeses() {
		return meses;
	}
	public void setMeses(Short meses) {
		this.meses = meses;
	}
	@Column(name = "anos")
	@DinamycReportMethods(name = "Anos")
	public Short getAnos() {
		return anos;
	}
	public void setAnos(Short anos) {
		this.anos = anos;
	}
	@Column(name = "horas")
	@DinamycReportMethods(name = "Horas")
	public Short getHoras() {
		return horas;
	}
	public void setHoras(Short horas) {
		this.horas = horas;
	}
	// Owning side: the value set here is what gets written to id_dado_adicional_bi, so set it
	// whenever the expression is attached to a DadoAdicionalBI. A second expression for the same
	// row breaks the unique constraint on insert.
	@OneToOne
	@JoinColumn(name = "id_dado_adicional_bi")
	@DinamycReportMethods(name = "Dado Adicional BI")
	@ForeignKey(name = "FK_dado_ad_bi_exp_dado_ad_bi")
	public DadoAdicionalBI getDadoAdicionalBI() {
		return dadoAdicionalBI;
	}
	public void setDadoAdicionalBI(DadoAdicionalBI dadoAdicionalBI) {
		this.dadoAdicionalBI = dadoAdicionalBI;
	}
	
	
	
	
}
