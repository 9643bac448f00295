/*
 * JPA entity for table tipo_recisao_contratual, holding a generated identificador plus the ativo,
 * codigo and descricao columns. The mapping annotations sit on the getters, so the persistence
 * provider reads and writes state through these getters and setters. Equality and hash code depend
 * only on identificador, and toString joins codigo and descricao for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity  
@Table(name = "tipo_recisao_contratual")
@QueryClassFinder(name="Tipo Recisao")
@DinamycReportClass(name="Tipo Recisao")
public class TipoRecisaoContratual implements Serializable {
	
	private Long identificador;
	/**
	 * New instances start with ativo 1; a value loaded from the column replaces it through
	 * setAtivo.
	 */
	private Short ativo = 1;
	private String codigo;
	private String descricao;
	
	
	/**
	 * The provider fills this key on persist (strategy AUTO with the generator named sequence), so
	 * it stays null on a new instance until then.
	 */
	@Id
	@Column(name = "ID_RECISAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_RECISAO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	@Column(name="ativo")
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="codigo",length=6)
	@DinamycReportMethods(name="codigo")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "codigo", name = "codigo"))
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Column(name="descricao",length=100)
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))		
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoRecisaoContratual))
			return false;
		TipoRecisaoContratual castOther = (TipoRecisaoContratual) other;
		// Two instances are equal only when their identificador values are equal; if both are
		// still null EqualsBuilder counts them as equal, while null against a set key gives false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	public int hashCode() {
		// Hash uses only identificador, matching equals: HashCodeBuilder starts at 17 and
		// multiplies by 37, so identificador 5 gives 17*37+5 = 634 and a null key gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Null fields print as null; codigo 01 with descricao X gives 01-    X.
		return codigo + "-    " + descricao;
	}
	

}
