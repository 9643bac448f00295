/*
 * Maps one row of the business_int_pref_user_wher table to a JPA entity attached to a
 * BusinessIntPrefUser through a lazy many-to-one link. Each row holds a parameter key, an
 * operation code stored as a short, and two entered values, each paired with its own auxiliary
 * search description. The @Id mapping sits on a getter, so the persistence provider goes through
 * these accessors, and every getter also carries a report display name.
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
@Table(name = "business_int_pref_user_wher")
@DinamycReportClass(name = "Business Inteligence Pref User Objetos")
public class BusinessIntPrefUserWhere implements Serializable {

	private Long identificador;
	private BusinessIntPrefUser businessIntPrefUser;
	private String chaveParametro;
	private String valorInformado1;
	private String valorInformado2;
	/**
	 * The operation code defaults to 0 on new instances; this class stores the number without
	 * interpreting it.
	 */
	private Short operacao = (short)0;
	private String descricaoAuxPesquisa1;
	private String descricaoAuxPesquisa2;

	/**
	 * Identifiers are assigned from the GEN_business_int_pref_user_wh sequence at persist time and
	 * stay null on unsaved instances.
	 */
	@Id
	@Column(name = "ID_business_int_pref_user_wher", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_business_int_pref_user_wh")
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
	 * The FK_bus_in_pref_us_wh_pref_user name only sets the name of the foreign-key constraint
	 * Hibernate generates for id_business_int_pref_user; the lazy link may return a proxy that
	 * needs an open session to initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_business_int_pref_user")
	@DinamycReportMethods(name = "Business Intelligence Pref User")
	@ForeignKey(name = "FK_bus_in_pref_us_wh_pref_user")
	public BusinessIntPrefUser getBusinessIntPrefUser() {
		return businessIntPrefUser;
	}

	public void setBusinessIntPrefUser(BusinessIntPrefUser businessIntPrefUser) {
		this.businessIntPrefUser = businessIntPrefUser;
	}

	@Column(name = "chave_parametro", length = 1000)
	@DinamycReportMethods(name = "Chave Parametro")
	public String getChaveParametro() {
		return chaveParametro;
	}

	public void setChaveParametro(String chaveParametro) {
		this.chaveParametro = chaveParametro;
	}

	/**
	 * The key and both values are declared with length 1000 for schema generation, twice the 500
	 * used by the matching columns of the additional-data entity.
	 */
	@Column(name = "VALOR_INFORMADO_1", length = 1000)
	@DinamycReportMethods(name = "Valor Informado")
	public String getValorInformado1() {
		return valorInformado1;
	}

	/**
	 * Despite the parameter name this writes valorInformado1; valorInformado2 changes only through
	 * its own setter.
	 */
	public void setValorInformado1(String valorInformado) {
		this.valorInformado1 = valorInformado;
	}

	@Column(name = "VALOR_INFORMADO_2", length = 1000)
	@DinamycReportMethods(name = "Valor Informado 2")
	public String getValorInformado2() {
		return valorInformado2;
	}

	public void setValorInformado2(String valorInformado2) {
		this.valorInformado2 = valorInformado2;
	}

	@Column(name = "operacao")
	@DinamycReportMethods(name = "Operacao")
	public Short getOperacao() {
		return operacao;
	}

	public void setOperacao(Short operacao) {
		this.operacao = operacao;
	}

	@Column(name = "descricao_aux_pesquisa1", length = 1000)
	@DinamycReportMethods(name = "Descricao Auxiliar pesquisa1")
	public String getDescricaoAuxPesquisa1() {
		return descricaoAuxPesquisa1;
	}

	public void setDescricaoAuxPesquisa1(String descricaoAuxPesquisa1) {
		this.descricaoAuxPesquisa1 = descricaoAuxPesquisa1;
	}

	@Column(name = "descricao_aux_pesquisa2", length = 1000)
	@DinamycReportMethods(name = "Descricao Auxiliar pesquisa2")
	public String getDescricaoAuxPesquisa2() {
		return descricaoAuxPesquisa2;
	}

	public void setDescricaoAuxPesquisa2(String descricaoAuxPesquisa2) {
		this.descricaoAuxPesquisa2 = descricaoAuxPesquisa2;
	}

}
