/*
 * Maps avaliador_exp_tab_exp_vlr, one entry of an AvaliadorExpTabExp table. An entry holds a
 * description, a key, a class name, separate mobile key and class name columns, a usarReflection
 * flag and a token. It is the owning side of the parent's valores list, so the
 * id_avaliador_exp_tab_exp column is written only from the reference set here. The parent's
 * cascade settings save and delete these rows along with it. Equality and hashing rest on the
 * sequence-generated identificador, and unlike its parent this entity has no version column.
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
@Table(name="avaliador_exp_tab_exp_vlr")
@DinamycReportClass(name="Avaliacao Expressoes Tabela pre definida Valores")
public class AvaliadorExpTabExpValor implements Serializable {

	private Long identificador;
	private  String descricao;
	private String chave;
	private String clazz;
	private String chaveMobile;
	private String clazzMobile;
	/**
	 * A new value starts with usarReflection at 0, and the flag is stored as a Short number rather
	 * than a boolean.
	 */
	private Short usarReflection = 0;
	private AvaliadorExpTabExp avaliadorExpTabExp;
	private String token;
	
	/**
	 * The id is drawn from GEN_avaliador_exp_tab_exp_vlr at first persist and is null before that,
	 * which matters for equals and hashCode below.
	 */
	@Id
	@Column(name="ID_avaliador_exp_tab_exp_vlr",unique=true,nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_avaliador_exp_tab_exp_vlr")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	@Column(name="descricao",length=200)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name="chave",length=1000)
	@DinamycReportMethods(name="Chave")
	public String getChave() {
		return chave;
	}
	public void setChave(String chave) {
		this.chave = chave;
	}
	@Column(name="usar_reflection")
	@DinamycReportMethods(name="Usar Reflection")
	public Short getUsarReflection() {
		return usarReflection;
	}
	public void setUsarReflection(Short usarReflection) {
		this.usarReflection = usarReflection;
	}
	
	/**
	 * Set this to the owning table whenever a value is added to that table's valores list, because
	 * only this property writes the foreign key. It is fetched lazily, so it may return a proxy
	 * that needs an open session to load.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_avaliador_exp_tab_exp")
	@DinamycReportMethods(name = "Valiador Expressoes Tabela Expressoes")
	@org.hibernate.annotations.ForeignKey(name = "FK_av_exp_tab_exp_var_av_t_exp")
	public AvaliadorExpTabExp getAvaliadorExpTabExp() {
		return avaliadorExpTabExp;
	}
	public void setAvaliadorExpTabExp(AvaliadorExpTabExp avaliadorExpTabExp) {
		this.avaliadorExpTabExp = avaliadorExpTabExp;
	}
	
	/**
	 * Returns descricao unchanged, which is null when it was never set.
	 */
	public String toString() {
		return this.getDescricao();
		
	}
	
	/**
	 * Only identificador is compared, so two new values that both have null ids are equal.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof AvaliadorExpTabExpValor) ) return false;
		AvaliadorExpTabExpValor castOther = (AvaliadorExpTabExpValor) other;
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador())
		.isEquals();
	}
	
	/**
	 * Uses the same single field as equals, so a value's hash changes when it is first persisted.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

	
	/**
	 * The column lengths differ: chave, clazz and clazz_mobile allow 1000 characters, while
	 * chave_mobile allows only 500.
	 */
	@Column(name="clazz",length=1000)
	@DinamycReportMethods(name="Clazz")
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	
	@Column(name="clazz_mobile",length=1000)
	@DinamycReportMethods(name="Clazz Mobile")
	public String getClazzMobile() {
		return clazzMobile;
	}
	public void setClazzMobile(String clazzMobile) {
		this.clazzMobile = clazzMobile;
	}

	@Column(name="chave_mobile",length=500)
	@DinamycReportMethods(name="Chave Mobile")
	public String getChaveMobile() {
		return chaveMobile;
	}

	public void setChaveMobile(String chaveMobile) {
		this.chaveMobile = chaveMobile;
	}
	/**
	 * The column length limits the token text to 300 characters.
	 */
	@Column(name="token",length=300)
	@DinamycReportMethods(name="Token")
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	
	
	
}
