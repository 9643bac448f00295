/*
 * Persists the expression attached to one condition node in table where_node_bi_ex: a variavel
 * string plus four Short amounts (dias, meses, anos, horas), each starting at 0. This is the
 * owning side of the one-to-one with WhereNodeBI and holds the id_where_node_bi foreign key. The
 * node side only mirrors that key and cascades saves and deletes to this row.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="where_node_bi_ex")
@DinamycReportClass(name="Parametro Expressao Condicoes")
public class WhereNodeBIExp implements Serializable {
	
	private Long identificador;
	private WhereNodeBI whereNodeBI;
	private String variavel;
	/**
	 * With a default of 0, an expression saved without these amounts set stores 0 in each amount
	 * column, not null.
	 */
	private Short dias = 0;
	private Short meses = 0;
	private Short anos = 0;
	private Short horas = 0;
	
	/**
	 * The id column is non-null and unique, and it takes its value from the GEN_where_node_bi_ex
	 * sequence on insert.
	 */
	@Id
    @Column(name = "ID_where_node_bi_ex", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_where_node_bi_ex")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="variavel", length=150)
	@DinamycReportMethods(name="Variavel")
	public String getVariavel() {
		return variavel;
	}
	
	public void setVariavel(String variavel) {
		this.variavel = variavel;
	}
	
	@Column(name="dias")
	@DinamycReportMethods(name="Dias")
	public Short getDias() {
		return dias;
	}
	
	public void setDias(Short dias) {
		this.dias = dias;
	}

	@Column(name="meses")
	@DinamycReportMethods(name="Meses")
	public Short getMeses() {
		return meses;
	}
	
	public void setMeses(Short meses) {
		this.meses = meses;
	}
	
	@Column(name="anos")
	@DinamycReportMethods(name="Anos")
	public Short getAnos() {
		return anos;
	}
	
	public void setAnos(Short anos) {
		this.anos = anos;
	}

	@Column(name="horas")
	@DinamycReportMethods(name="Horas")
	public Short getHoras() {
		return horas;
	}
	
	public void setHoras(Short horas) {
		this.horas = horas;
	}
	
	/**
	 * Set this side for the link to reach the database, because WhereNodeBI.getExpressao is
	 * mappedBy this property. Setting only the node's expressao leaves id_where_node_bi null.
	 */
	@OneToOne
	@JoinColumn(name="id_where_node_bi")
	@DinamycReportMethods(name="Condicao")
	@ForeignKey(name="FK_WHERE_NODE_BI_EX_WHERE_ND")
	public WhereNodeBI getWhereNodeBI() {
		return whereNodeBI;
	}
	
	public void setWhereNodeBI(WhereNodeBI whereNodeBI) {
		this.whereNodeBI = whereNodeBI;
	}

}
