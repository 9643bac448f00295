/*
 * Maps one user's saved preferences for one BusinessIntelligence to business_int_pref_user. The
 * unique constraint on the business-intelligence and user columns allows at most one row for each
 * pair, so a second row for the same pair is rejected by the database. Each row carries the chosen
 * output format and two child lists, one for additional-data preferences and one for where-clause
 * preferences, which are saved and deleted with it. Every link to another entity is loaded lazily.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "business_int_pref_user", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_BUSINESS_INT_PREF_USER", columnNames = { "ID_BUSINESS_INTELLIGENCE", "ID_USUARIO"}) })
@DinamycReportClass(name = "Business Inteligence Pref User")
public class BusinessIntPrefUser implements Serializable {

	// Taken from the GEN_business_int_pref_user sequence on first save, and null until then.
	private Long identificador;
	private BusinessIntelligence businessIntelligence;
	private Usuario usuario;
	// Both lists start as empty LinkedLists. Once the entity is loaded, Hibernate puts its own
	// collections in their place.
	private List<BusinessIntPrefUserAdic> prefDadosAdic = new LinkedList<BusinessIntPrefUserAdic>();
	private List<BusinessIntPrefUserWhere> prefDadosWhere = new LinkedList<BusinessIntPrefUserWhere>();
	private FormatoGeracaoBI formatoGeracaoBI;

	@Id
	@Column(name = "ID_business_int_pref_user", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_int_pref_user", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Forms the unique pair together with usuario. Both are lazy proxies that can be read only
	// inside an open session.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_business_intelligence")
	@DinamycReportMethods(name = "Business Intelligence")
	@ForeignKey(name = "FK_bus_in_pref_us_bus_int")
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_bus_in_pref_us_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	// BusinessIntPrefUserAdic.businessIntPrefUser owns the foreign key, so each added entry must
	// point back to this preference. DELETE_ORPHAN deletes an entry's row once it is removed from
	// this list.
	@OneToMany(mappedBy = "businessIntPrefUser")
	@DinamycReportMethods(name = "Pref Dados Adicionais")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<BusinessIntPrefUserAdic> getPrefDadosAdic() {
		return prefDadosAdic;
	}

	public void setPrefDadosAdic(List<BusinessIntPrefUserAdic> prefDadosAdic) {
		this.prefDadosAdic = prefDadosAdic;
	}

	// The format row is read only when the returned value is first used.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_formato_geracao_bi")
	@DinamycReportMethods(name = "Formato Geracao BI")
	@ForeignKey(name = "FK_bus_in_pref_us_form_ger_bi")
	public FormatoGeracaoBI getFormatoGeracaoBI() {
		return formatoGeracaoBI;
	}

	public void setFormatoGeracaoBI(FormatoGeracaoBI formatoGeracaoBI) {
		this.formatoGeracaoBI = formatoGeracaoBI;
	}

	// Follows the same rules as prefDadosAdic. BusinessIntPrefUserWhere.businessIntPrefUser owns
	// the column, and ALL with DELETE_ORPHAN saves and deletes the entries with this preference,
	// and deletes any entry removed from the list.
	@OneToMany(mappedBy = "businessIntPrefUser")
	@DinamycReportMethods(name = "Pref Dados Where")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<BusinessIntPrefUserWhere> getPrefDadosWhere() {
		return prefDadosWhere;
	}

	public void setPrefDadosWhere(List<BusinessIntPrefUserWhere> prefDadosWhere) {
		this.prefDadosWhere = prefDadosWhere;
	}

}
