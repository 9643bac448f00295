/*
 * Maps avaliador_exp_tab_exp, a predefined table that owns a list of AvaliadorExpTabExpValor rows
 * and that AvaliadorExpressoes records can point at. The list is the inverse side of the link, so
 * each value row carries the foreign key. Saves, updates and deletes cascade from this table down
 * to its values. data_atualizacao is the optimistic-lock version, and identificador alone drives
 * equality.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name="avaliador_exp_tab_exp")
@DinamycReportClass(name="Avaliacao Expressoes Tabela pre definida") 
public class AvaliadorExpTabExp implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts as an empty ArrayList so callers can add values to a new table without a null check.
	 */
	private List<AvaliadorExpTabExpValor> valores = new ArrayList<AvaliadorExpTabExpValor>();
	/**
	 * New tables start with permitirAdVar set to 0.
	 */
	private Short permitirAdVar = 0;
	private Timestamp dataAtualizacao;
	
	
	@Id
	@Column(name="ID_avaliador_exp_tab_exp",unique=true,nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_avaliador_exp_tab_exp")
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

	/**
	 * mappedBy points at AvaliadorExpTabExpValor.avaliadorExpTabExp, so adding a value here does
	 * not link it on its own. The value's setAvaliadorExpTabExp must also receive this table, or
	 * its foreign key column stays empty. DELETE_ORPHAN deletes a value row once it leaves this
	 * list, and Hibernate tracks that on the collection instance it loaded. Change that list's
	 * contents rather than swapping in a new list through setValores.
	 */
	@OneToMany(mappedBy = "avaliadorExpTabExp")
	@Cascade(value={CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Valores")
	public List<AvaliadorExpTabExpValor> getValores() {
		return valores;
	}
	public void setValores(List<AvaliadorExpTabExpValor> valores) {
		this.valores = valores;
	}
	
	@Column(name="permitir_ad_var")
	@DinamycReportMethods(name="Permitir Adicionar Variaveis")
	public Short getPermitirAdVar() {
		return permitirAdVar;
	}
	public void setPermitirAdVar(Short permitirAdVar) {
		this.permitirAdVar = permitirAdVar;
	}
	
	public String toString() {
		return this.getDescricao();
		
	}
	
	/**
	 * Equality uses only identificador, so unsaved tables with null ids are equal to each other.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof AvaliadorExpTabExp) ) return false;
		AvaliadorExpTabExp castOther = (AvaliadorExpTabExp) other;
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador())
		.isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}
	/**
	 * Hibernate sets this version timestamp on each update and compares it on the next one to
	 * detect concurrent changes.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
}
