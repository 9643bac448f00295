/*
 * Maps a named, stored HQL query text to business_int_cons_hql, with a list of child queries of
 * the same type kept in the same table. Each child points at its parent through
 * id_business_int_cons_hql_pai, a column that the parent's list owns and writes. New instances
 * start with a default name. Equality uses the key only once both sides have one, and otherwise
 * falls back to object identity.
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
@Table(name = "business_int_cons_hql")
@DinamycReportClass(name = "Consulta Hql")
public class BusinessIntConsHQL implements Serializable {

	private Long identificador;
	private String nome;
	private String query;
	/**
	 * The parent link exists only in the child row's id_business_int_cons_hql_pai column. The
	 * child has no field that refers back to its parent.
	 */
	private List<BusinessIntConsHQL> consultasHQL = new ArrayList<BusinessIntConsHQL>();

	public BusinessIntConsHQL() {
		this.nome = "NOVA_CONSULTA";
	}

	@Id
	@Column(name = "ID_business_int_cons_hql", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_int_cons_hql", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The name column holds up to 200 characters and the query column up to 5000.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Nome")
	@Column(name = "nome", length = 200)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "query", name = "Query") })
	@DinamycReportMethods(name = "Consulta")
	@Column(name = "query", length = 5000)
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@OneToMany
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Consultas HQL")
	@JoinColumn(name = "id_business_int_cons_hql_pai")
	@ForeignKey(name = "FK_bus_in_cons_hql_bus_int")
	public List<BusinessIntConsHQL> getConsultasHQL() {
		return consultasHQL;
	}

	public void setConsultasHQL(List<BusinessIntConsHQL> consultasHQL) {
		this.consultasHQL = consultasHQL;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BusinessIntConsHQL))
			return false;
		BusinessIntConsHQL vo = (BusinessIntConsHQL) obj;
		// Keys are compared only when both are set. If either is null, Object.equals makes an
		// unsaved query equal only to itself.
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
		// When nome has been set to null, this returns "HQL - null".
		return "HQL - " + nome;
	}
}
