/*
 * Maps one descriptive item of a TipoAdvertencia onto the item_tipo_advertencia table, with its
 * identifier taken from the GEN_ITEM_TIPO_ADVERTENCIA sequence. As in the sibling entities,
 * mappings sit on the getters, so access goes through the getter and setter pairs. No equals or
 * hashCode is declared, so instances compare by Object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name="item_tipo_advertencia")
@QueryClassFinder(name = "Item Tipo Advertencia")
@DinamycReportClass(name = "Item Tipo de Advertencia")
public class ItemTipoAdvertencia implements Serializable {
	
	private Long identificador;
	/**
	 * Starts empty rather than null so toString works on a fresh instance.
	 */
	private String descricao = "";
	private TipoAdvertencia tipoAdvertencia;

	@Id
	@Column(name="ID_ITEM_TIPO_ADVERTENCIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TIPO_ADVERTENCIA")
	@QueryFieldsFinder( fields={ @QueryFieldFinder( name="Identificador", field="identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column( name = "descricao",length = 100)
	@DinamycReportMethods( name = "Descrição" )
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Loaded lazily, so the returned TipoAdvertencia may be a proxy whose state is fetched on
	 * first use, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=TipoAdvertencia.class )
	@JoinColumn(name = "id_tipo_advertencia")
	@DinamycReportMethods(name = "Tipo Advertencia")
	@ForeignKey(name="FK_ITEM_TIPO_ADVERT_ADVERT")
	public TipoAdvertencia getTipoAdvertencia() {
		return tipoAdvertencia;
	}
	
	public void setTipoAdvertencia(TipoAdvertencia tipoAdvertencia) {
		this.tipoAdvertencia = tipoAdvertencia;
	}
			
	/**
	 * Upper-cases the description using the default locale, and throws NullPointerException if
	 * setDescricao was given null.
	 */
	@Override
	public String toString() {
		return descricao.toUpperCase();
	}
	
	

}
