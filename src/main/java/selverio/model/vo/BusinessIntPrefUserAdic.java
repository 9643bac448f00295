/*
 * Maps one row of the business_int_pref_user_adic table to a JPA entity that hangs off a
 * BusinessIntPrefUser through a lazy many-to-one link. Each row stores a parameter key with an
 * entered value, two short flags and an auxiliary search description. The @Id mapping sits on a
 * getter, so the persistence provider reads and writes state through these getter and setter pairs
 * rather than the fields. The report and query-finder annotations on the same getters expose each
 * property by a display name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "business_int_pref_user_adic")
@DinamycReportClass(name = "Business Inteligence Pref User Dados Adicionais")
public class BusinessIntPrefUserAdic implements Serializable {

	private Long identificador;
	private BusinessIntPrefUser businessIntPrefUser;
	/**
	 * Both short flags start at 0, so a newly built instance persists 0 in these columns unless a
	 * caller sets another value; an explicit null still reaches the database as null.
	 */
	private Short flagValorInformado = (short)0;
	private Short nodoExpandido = (short)0;
	private String chaveParametro;
	private String valorInformado;
	private String descricaoAuxPesquisa;

	/**
	 * The key stays null on new instances and is filled from the GEN_business_int_pref_user_adic
	 * sequence when the entity is persisted; only this property is offered to the query field
	 * finder.
	 */
	@Id
	@Column(name = "ID_business_int_pref_user_adic", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_business_int_pref_user_adic")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field = "identificador",name = "Identificador")
			})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetching the parent may come back as an uninitialised proxy, so reading its
	 * properties after the persistence session closes can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_business_int_pref_user")
	@DinamycReportMethods(name = "Business Intelligence Pref User")
	@ForeignKey(name = "FK_bus_in_pref_us_ad_pref_user")
	public BusinessIntPrefUser getBusinessIntPrefUser() {
		return businessIntPrefUser;
	}

	public void setBusinessIntPrefUser(BusinessIntPrefUser businessIntPrefUser) {
		this.businessIntPrefUser = businessIntPrefUser;
	}

	@Column(name = "flag_valor_informado")
	@DinamycReportMethods(name = "Flag Valor Informado")
	public Short getFlagValorInformado() {
		return flagValorInformado;
	}

	public void setFlagValorInformado(Short flagValorInformado) {
		this.flagValorInformado = flagValorInformado;
	}

	@Column(name = "nodo_expandido")
	@DinamycReportMethods(name = "Nodo Expandido")
	public Short getNodoExpandido() {
		return nodoExpandido;
	}

	public void setNodoExpandido(Short nodoExpandido) {
		this.nodoExpandido = nodoExpandido;
	}

	@Column(name = "chave_parametro", length = 500)
	@DinamycReportMethods(name = "Chave Parametro")
	public String getChaveParametro() {
		return chaveParametro;
	}

	public void setChaveParametro(String chaveParametro) {
		this.chaveParametro = chaveParametro;
	}

	@Column(name = "VALOR_INFORMADO", length = 500)
	@DinamycReportMethods(name = "Valor Informado")
	public String getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(String valorInformado) {
		this.valorInformado = valorInformado;
	}

	@Column(name = "descricao_aux_pesquisa", length = 1000)
	@DinamycReportMethods(name = "Descricao Auxiliar pesquisa")
	public String getDescricaoAuxPesquisa() {
		return descricaoAuxPesquisa;
	}

	public void setDescricaoAuxPesquisa(String descricaoAuxPesquisa) {
		this.descricaoAuxPesquisa = descricaoAuxPesquisa;
	}

}
