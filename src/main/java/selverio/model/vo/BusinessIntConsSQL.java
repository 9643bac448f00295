/*
 * Maps a named, stored SQL query text to business_int_cons_sql, arranged as a tree in which each
 * query may have a parent and a list of children in the same table. Unlike the HQL entity, the
 * link is two-way, and the child's businessIntConsSQL field owns the id_business_int_cons_sql_pai
 * column. New instances start with a default name. Equality uses the key once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "business_int_cons_sql")
@DinamycReportClass(name = "Business Inteligence")
public class BusinessIntConsSQL implements Serializable {

	private Long identificador;
	private String nome;
	private String query;
	/**
	 * Each child in this list must have businessIntConsSQL set to this parent. The list side only
	 * mirrors that column and never writes it.
	 */
	private List<BusinessIntConsSQL> consultasSQL = new ArrayList<BusinessIntConsSQL>();
	private BusinessIntConsSQL businessIntConsSQL;

	public BusinessIntConsSQL() {
		this.nome = "NOVA_CONSULTA";
	}

	@Id
	@Column(name = "ID_business_int_cons_sql", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_int_cons_sql", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Name up to 250 characters and query text up to 10000, both larger than the HQL entity's
	 * limits.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Nome")
	@Column(name = "nome", length = 250)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "query", name = "Query") })
	@DinamycReportMethods(name = "Consulta")
	@Column(name = "query", length = 10000)
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Cascade ALL saves and deletes the children with this query. DELETE_ORPHAN deletes a child
	 * once it is removed from the list, even though the list does not own the parent column.
	 */
	@OneToMany(mappedBy = "businessIntConsSQL")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Consultas SQL")
	public List<BusinessIntConsSQL> getConsultasSQL() {
		return consultasSQL;
	}

	public void setConsultasSQL(List<BusinessIntConsSQL> consultasSQL) {
		this.consultasSQL = consultasSQL;
	}

	/**
	 * This is the owning side of the tree link, so the value set here is what Hibernate writes to
	 * id_business_int_cons_sql_pai, and null marks a top-level query. By the ManyToOne default it
	 * loads eagerly, so loading a query also loads its chain of parents.
	 */
	@ManyToOne
	@JoinColumn(name = "id_business_int_cons_sql_pai")
	@DinamycReportMethods(name = "Consulta SQL")
	@ForeignKey(name = "FK_bus_in_cons_sql_bus_int_sql")
	public BusinessIntConsSQL getBusinessIntConsSQL() {
		return businessIntConsSQL;
	}

	public void setBusinessIntConsSQL(BusinessIntConsSQL businessIntConsSQL) {
		this.businessIntConsSQL = businessIntConsSQL;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BusinessIntConsSQL))
			return false;
		BusinessIntConsSQL vo = (BusinessIntConsSQL) obj;
		// Keys are compared only when both are set. Otherwise Object.equals makes a query without
		// a key equal only to itself.
		if ((this.getIdentificador() != null) && (vo.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// When nome has been set to null, this returns "SQL - null".
		return "SQL - " + nome;
	}
}
